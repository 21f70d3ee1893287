package ua.belvavex.mdmaillite.data.model.mdo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable result made of an ok flag stored as 1 or 0, then the error parcelable. A null error
 * is written and read back as null.
 */
final class AuthState extends AutoValueFeedback {

    public static final Parcelable.Creator<AuthState> CREATOR = new Parcelable.Creator<AuthState>() {
        @Override
        public AuthState createFromParcel(Parcel in) {
            return new AuthState(in.readInt() == 1, (ApiError) in.readParcelable(FeedbackBase.class.getClassLoader()));
        }
        @Override
        public AuthState[] newArray(int size) {
            return new AuthState[size];
        }
    };

    AuthState(boolean ok, ApiError error) {
        super(ok, error);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isOk() ? 1 : 0);
        dest.writeParcelable(getError(), flags);
    }
    @Override
    public int describeContents() {
        return 0;
    }
}
