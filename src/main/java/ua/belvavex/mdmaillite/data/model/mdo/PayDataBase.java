/*
 * Parcelable pair of a data string and its signature; typeAdapter supplies the Gson converter.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class PayDataBase implements Parcelable {

    public static TypeAdapter<PayDataBase> typeAdapter(Gson gson) {
        return new AutoValuePayData.PayDataTypeAdapter(gson);
    }

    public abstract String getData();

    public abstract String getSignature();
}
