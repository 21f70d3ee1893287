/*
 * Sends a user, with an optional paid flag and an optional pay list, through a Parcel. CREATOR
 * reads each field into a local in the order writeToParcel wrote it, then builds the instance. The
 * paid flag relies on writeValue's type tag to carry null, while the list uses an explicit 1/0
 * presence marker.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable user: id, name, email, avatar, the paid flag (null travels as absent), then the pay
 * list (a flag of 1 means absent, 0 means a list follows).
 */
final class UserImpl extends AbstractUser {

    public static final Parcelable.Creator<UserImpl> CREATOR = new Parcelable.Creator<UserImpl>() {
        @Override
        public UserImpl createFromParcel(Parcel in) {
            int id = in.readInt();
            String name = in.readString();
            String email = in.readString();
            String avatar = in.readString();
            Boolean paid = (Boolean) in.readValue(UserBase.class.getClassLoader());
            List<PayBase> pay = null;
            // A marker of 0 means a list follows: an empty ArrayList is created and filled by
            // readList, so a list written empty comes back empty, not null.
            if (in.readInt() == 0) {
                pay = new ArrayList<>();
                in.readList(pay, UserBase.class.getClassLoader());
            }
            return new UserImpl(id, name, email, avatar, paid, pay);
        }
        @Override
        public UserImpl[] newArray(int size) {
            return new UserImpl[size];
        }
    };

    UserImpl(int id, String name, String email, String avatar, Boolean paid, List<PayBase> pay) {
        super(id, name, email, avatar, paid, pay);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getId());
        dest.writeString(getName());
        dest.writeString(getEmail());
        dest.writeString(getAvatar());
        dest.writeValue(getPaid());
        if (getPay() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeList(getPay());
        }
    }
    @Override
    public int describeContents() {
        return 0;
    }
}
