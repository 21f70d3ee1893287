package ua.belvavex.mdmaillite.data.model.mdo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable API error. The message string is written first, then the code int, and both
 * methods must keep that order.
 */
final class TokenInfo extends AutoValueError {

    public static final Parcelable.Creator<TokenInfo> CREATOR = new Parcelable.Creator<TokenInfo>() {
        @Override
        public TokenInfo createFromParcel(Parcel in) {
            return new TokenInfo(in.readString(), in.readInt());
        }
        @Override
        public TokenInfo[] newArray(int size) {
            return new TokenInfo[size];
        }
    };

    TokenInfo(String accessToken, int expiresIn) {
        super(accessToken, expiresIn);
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
