/*
 * Carries a data string and its signature through a Parcel: writeToParcel writes the two strings,
 * and CREATOR reads them back in the same order to rebuild the value.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable pay data: the data string, then the signature string.
 */
final class PayDataImpl extends AutoValuePayData {

    public static final Parcelable.Creator<PayDataImpl> CREATOR = new Parcelable.Creator<PayDataImpl>() {
        @Override
        public PayDataImpl createFromParcel(Parcel in) {
            // The first read becomes data and the second becomes signature, so swapping them would
            // mix the fields up without any error.
            return new PayDataImpl(in.readString(), in.readString());
        }
        @Override
        public PayDataImpl[] newArray(int size) {
            return new PayDataImpl[size];
        }
    };

    PayDataImpl(String data, String signature) {
        super(data, signature);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getData());
        dest.writeString(getSignature());
    }
    @Override
    public int describeContents() {
        return 0;
    }
}
