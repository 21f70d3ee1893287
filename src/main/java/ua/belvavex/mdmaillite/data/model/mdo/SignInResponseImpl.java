/*
 * Sends a sign-in result through a Parcel and rebuilds it: writeToParcel writes ok, token, an
 * optional expiry, the user and the error, and CREATOR reads the same sequence. The expiry uses a
 * hand-written presence flag rather than writeValue, so both sides must agree on what that flag
 * means.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable sign-in result: the ok flag as 1 or 0, the token, the expiry (a flag of 1 means
 * absent, 0 means an int follows), then the user and error parcelables.
 */
final class SignInResponseImpl extends AutoValueSignInResponse {

    public static final Parcelable.Creator<SignInResponseImpl> CREATOR = new Parcelable.Creator<SignInResponseImpl>() {
        @Override
        public SignInResponseImpl createFromParcel(Parcel in) {
            // The expiry read takes the flag first. For a written 3600 the parcel holds 0 then
            // 3600, so the ternary reads the second int, while a flag of 1 gives null with no
            // further read.
            return new SignInResponseImpl(in.readInt() == 1, in.readString(),
                    in.readInt() != 0 ? null : in.readInt(),
                    (UserBase) in.readParcelable(SignInResponseBase.class.getClassLoader()),
                    (ApiError) in.readParcelable(SignInResponseBase.class.getClassLoader()));
        }
        @Override
        public SignInResponseImpl[] newArray(int size) {
            return new SignInResponseImpl[size];
        }
    };

    SignInResponseImpl(boolean ok, String accessToken, Integer expiresIn, UserBase user, ApiError error) {
        super(ok, accessToken, expiresIn, user, error);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isOk() ? 1 : 0);
        dest.writeString(getAccessToken());
        if (getExpiresIn() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeInt(getExpiresIn());
        }
        dest.writeParcelable(getUser(), flags);
        dest.writeParcelable(getError(), flags);
    }
    @Override
    public int describeContents() {
        return 0;
    }
}
