package ua.belvavex.mdmaillite.data.model.mdo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable API error. The message string is written first, then the code int, and both
 * methods must keep that order.
 */
final class ErrorImpl extends AutoValueError {

    public static final Parcelable.Creator<ErrorImpl> CREATOR = new Parcelable.Creator<ErrorImpl>() {
        @Override
        public ErrorImpl createFromParcel(Parcel in) {
            return new ErrorImpl(in.readString(), in.readInt());
        }
        @Override
        public ErrorImpl[] newArray(int size) {
            return new ErrorImpl[size];
        }
    };

    ErrorImpl(String message, int code) {
        super(message, code);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getMessage());
        dest.writeInt(getCode());
    }
    @Override
    public int describeContents() {
        return 0;
    }
}
