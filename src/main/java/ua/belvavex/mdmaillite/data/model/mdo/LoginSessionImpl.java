/*
 * Parcels a login session as the premium flag written as int 1 or 0, then the user, then the
 * error. User and error are each written as nested Parcelables. createFromParcel reads them in
 * that order, and both nested reads use LoginSession's class loader to find the concrete classes.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

import android.os.Parcel;
import android.os.Parcelable;

final class LoginSessionImpl extends AutoValueCheckInResponse {

    public static final Parcelable.Creator<LoginSessionImpl> CREATOR = new Parcelable.Creator<LoginSessionImpl>() {
        @Override
        public LoginSessionImpl createFromParcel(Parcel in) {
            return new LoginSessionImpl(in.readInt() == 1, (UserBase) in.readParcelable(LoginSession.class.getClassLoader()),
                    (ApiError) in.readParcelable(LoginSession.class.getClassLoader()));
        }
        @Override
        public LoginSessionImpl[] newArray(int size) {
            return new LoginSessionImpl[size];
        }
    };

    LoginSessionImpl(boolean premium, UserBase user, ApiError error) {
        super(premium, user, error);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order must be mirrored in CREATOR, or the fields read back shifted.
        dest.writeInt(isPremium() ? 1 : 0);
        dest.writeParcelable(getUser(), flags);
        dest.writeParcelable(getError(), flags);
    }
    @Override
    public int describeContents() {
        return 0;
    }
}
