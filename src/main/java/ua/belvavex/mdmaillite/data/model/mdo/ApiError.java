/*
 * Parcelable API error with a message and a numeric code; typeAdapter gives Gson its converter.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class ApiError implements Parcelable {

    public static TypeAdapter<ApiError> typeAdapter(Gson gson) {
        return new AutoValueError.ErrorTypeAdapter(gson);
    }

    public abstract String getMessage();
    public abstract int getCode();

}
