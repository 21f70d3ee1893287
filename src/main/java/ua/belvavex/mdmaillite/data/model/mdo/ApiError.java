package ua.belvavex.mdmaillite.data.model.mdo;

import android.os.Parcelable;

/**
 * Error value with a message and a code; ApiErrorImpl rejects a null message.
 */
public abstract class ApiError implements Parcelable {

    public static i.a.d.v<ApiError> typeAdapter(i.a.d.f gson) {
        return new AutoValueError.ErrorTypeAdapter(gson);
    }

    public abstract String getMessage();
    public abstract int getCode();

}
