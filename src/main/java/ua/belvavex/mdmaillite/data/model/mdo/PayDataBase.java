package ua.belvavex.mdmaillite.data.model.mdo;

import android.os.Parcelable;

/**
 * A data string with its signature; PayData requires both to be non-null.
 */
public abstract class PayDataBase implements Parcelable {

    public static i.a.d.v<PayDataBase> typeAdapter(i.a.d.f gson) {
        return new AutoValuePayData.PayDataTypeAdapter(gson);
    }

    public abstract String getData();

    public abstract String getSignature();
}
