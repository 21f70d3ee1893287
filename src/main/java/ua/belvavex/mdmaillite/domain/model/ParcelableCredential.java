/*
 * Concrete Credential that writes its four fields to an Android Parcel and rebuilds them through
 * CREATOR.
 */
package ua.belvavex.mdmaillite.domain.model;

import android.os.Parcel;

@SuppressWarnings("all")
final class ParcelableCredential extends AutoCredential {

    ParcelableCredential(
        String provider,
        String accessToken,
        String refreshToken,
        int expiration) {
        super(provider, accessToken, refreshToken, expiration);

  }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // The write order must match the read order in createFromParcel: provider, accessToken,
        // refreshToken, then expiration.
        out.writeString(provider());

        out.writeString(accessToken());

        out.writeString(refreshToken());

        out.writeInt(expiration());

  }

    @Override
    public int describeContents() {
    // 0 means the parcel carries no file descriptors.
    return 0;
  }

    public static final Creator<ParcelableCredential> CREATOR
      = new Creator<ParcelableCredential>() {
      @Override
      public ParcelableCredential createFromParcel(Parcel in) {
          // A null string read from the parcel makes the constructor throw NullPointerException.
          return new ParcelableCredential(
                  in.readString(),
                  in.readString(),
                  in.readString(),
                  in.readInt()
        );
      }

      @Override
      public ParcelableCredential[] newArray(int size) {
          return new ParcelableCredential[size];
      }
    };
}
