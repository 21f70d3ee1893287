/*
 * Unsubscribes an Rx subscription only when it is non-null and still active, so null or repeated
 * calls do nothing.
 */
package ua.belvavex.mdmaillite.util;

import rx.Subscription;

public class RxUtils {
    public static void unsubscribeIfActive(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
