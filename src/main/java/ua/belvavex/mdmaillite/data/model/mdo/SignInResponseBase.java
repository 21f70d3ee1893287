/*
 * Parcelable sign-in result: ok flag, access token, expiry, user and error. typeAdapter supplies
 * the Gson converter.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class SignInResponseBase implements Parcelable {

    public static TypeAdapter<SignInResponseBase> typeAdapter(Gson gson) {
        return new AutoValueSignInResponse.SignInResponseTypeAdapter(gson);
    }

    public abstract boolean isOk();
    public abstract String getAccessToken();
    public abstract Integer getExpiresIn();
    public abstract UserBase getUser();
    public abstract ApiError getError();

}
