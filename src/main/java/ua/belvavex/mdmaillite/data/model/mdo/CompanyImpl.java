/*
 * Moves a company record across a Parcel and back: writeToParcel flattens the seven fields and
 * CREATOR reads them in the same order to build a new instance. Parcel reads are positional, so
 * adding, removing or reordering a field must be done in both places at once.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable company: found as 1 or 0, code, name, tax_scheme (null travels as absent), adr_post,
 * adr_ur, tel.
 */
final class CompanyImpl extends AutoValueCompany {

    public static final Parcelable.Creator<CompanyImpl> CREATOR = new Parcelable.Creator<CompanyImpl>() {
        @Override
        public CompanyImpl createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so these reads run in exactly the write
            // order, and found is true only for a stored 1.
            return new CompanyImpl(in.readInt() == 1, in.readString(), in.readString(),
                    (Integer) in.readValue(Account2.class.getClassLoader()),
                    in.readString(), in.readString(), in.readString());
        }
        @Override
        public CompanyImpl[] newArray(int size) {
            return new CompanyImpl[size];
        }
    };

    CompanyImpl(boolean found, String code, String name, Integer taxScheme, String adrPost, String adrUr, String tel) {
        super(found, code, name, taxScheme, adrPost, adrUr, tel);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isFound() ? 1 : 0);
        dest.writeString(getCode());
        dest.writeString(getName());
        dest.writeValue(getTaxScheme());
        dest.writeString(getAdrPost());
        dest.writeString(getAdrUr());
        dest.writeString(getTel());
    }
    @Override
    public int describeContents() {
        return 0;
    }
}
