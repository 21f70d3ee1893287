/*
 * Sign-in result holding a premium flag, the user and an API error; typeAdapter supplies the Gson
 * adapter that builds it from JSON.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class LoginSession implements Parcelable {

    public static TypeAdapter<LoginSession> typeAdapter(Gson gson) {
        return new AutoValueCheckInResponse.CheckInResponseTypeAdapter(gson);
    }

    public abstract boolean isPremium();

    public abstract UserBase getUser();

    public abstract ApiError getError();
}
