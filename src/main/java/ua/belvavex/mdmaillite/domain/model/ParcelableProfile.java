/*
 * Concrete profile that can cross a Parcel: writeToParcel writes the five fields and CREATOR reads
 * them in the same order into a new instance. The date travels by Java serialization, so it comes
 * back as a new Date object, and a null date is restored as null.
 */
package ua.belvavex.mdmaillite.domain.model;

import android.os.Parcel;

import java.util.Date;

@SuppressWarnings("all")
final class ParcelableProfile extends AutoProfile {

    ParcelableProfile(
        String email,
        String hexColor,
        Date dateOfBirth,
        String bio,
        String avatar) {
        super(email, hexColor, dateOfBirth, bio, avatar);

  }

    /**
     * Field order here must match createFromParcel: email, hexColor, dateOfBirth, bio, avatar.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {

        out.writeString(email());

        out.writeString(hexColor());

        out.writeSerializable(dateOfBirth());

        out.writeString(bio());

        out.writeString(avatar());

  }

    @Override
    public int describeContents() {
    return 0;
  }

    public static final Creator<ParcelableProfile> CREATOR
      = new Creator<ParcelableProfile>() {
      @Override
      public ParcelableProfile createFromParcel(Parcel in) {
          // Constructor arguments are evaluated left to right, which is what lines these reads up
          // with the write order.
          return new ParcelableProfile(
                  in.readString(),
                  in.readString(),
                  (Date) in.readSerializable(),
                  in.readString(),
                  in.readString()
        );
      }

      @Override
      public ParcelableProfile[] newArray(int size) {
          return new ParcelableProfile[size];
      }
    };
}
