/*
 * Parcels a pay period: the type by enum name, the start date as a Serializable, then an int flag
 * for the end date. The flag is 1 when there is no end, and 0 followed by the serialized date
 * otherwise.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

final class PayPeriod extends AutoValuePay {

    public static final Parcelable.Creator<PayPeriod> CREATOR = new Parcelable.Creator<PayPeriod>() {
        @Override
        public PayPeriod createFromParcel(Parcel in) {
            // valueOf needs exactly the name written by writeToParcel; an unknown name throws
            // IllegalArgumentException.
            return new PayPeriod(PayType.valueOf(in.readString()), (Date) in.readSerializable(),
                    in.readInt() != 0 ? null : (Date) in.readSerializable());
        }
        @Override
        public PayPeriod[] newArray(int size) {
            return new PayPeriod[size];
        }
    };

    PayPeriod(PayType type, Date start, Date end) {
        super(type, start, end);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getType().name());
        dest.writeSerializable(getStart());
        if (getEnd() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeSerializable(getEnd());
        }
    }
    @Override
    public int describeContents() {
        return 0;
    }
}
