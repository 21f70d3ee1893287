package ua.belvavex.mdmaillite.data.model.mdo;

import android.os.Parcelable;

/**
 * Sign-in result. In SignInResponse every field other than ok may be null.
 */
public abstract class SignInResponseBase implements Parcelable {

    public static i.a.d.v<SignInResponseBase> typeAdapter(i.a.d.f gson) {
        return new AutoValueSignInResponse.SignInResponseTypeAdapter(gson);
    }

    public abstract boolean isOk();
    public abstract String getAccessToken();
    public abstract Integer getExpiresIn();
    public abstract UserBase getUser();
    public abstract ApiError getError();

}
