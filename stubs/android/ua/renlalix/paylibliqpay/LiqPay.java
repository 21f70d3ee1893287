// Stand-in for the LiqPay checkout of the paylibliqpay library (not served by any registry); it
// takes no payment and always answers that the checkout was cancelled.
package ua.renlalix.paylibliqpay;

import android.content.Context;

public class LiqPay {

    public static void checkout(Context context, String data, String signature, PayCallback callback) {
        callback.onError(PayLibError.checkout_canseled);
    }
}
