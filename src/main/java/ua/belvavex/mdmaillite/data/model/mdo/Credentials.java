package ua.belvavex.mdmaillite.data.model.mdo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable login and password pair, written and read as two strings in that order. Either one
 * may be null.
 */
final class Credentials extends AutoValueCredentials {

    public static final Parcelable.Creator<Credentials> CREATOR = new Parcelable.Creator<Credentials>() {
        @Override
        public Credentials createFromParcel(Parcel in) {
            return new Credentials(in.readString(), in.readString());
        }
        @Override
        public Credentials[] newArray(int size) {
            return new Credentials[size];
        }
    };

    Credentials(String login, String password) {
        super(login, password);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getLogin());
        dest.writeString(getPassword());
    }
    @Override
    public int describeContents() {
        return 0;
    }
}
