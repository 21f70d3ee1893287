/*
 * Parcelable payment period: a PayType with start and end dates. typeAdapter supplies the Gson
 * converter.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.Date;

public abstract class PayBase implements Parcelable {

    public static TypeAdapter<PayBase> typeAdapter(Gson gson) {
        return new AutoValuePay.PayTypeAdapter(gson);
    }

    public abstract PayType getType();
    public abstract Date getStart();
    public abstract Date getEnd();

}
