package ua.belvavex.mdmaillite.domain.model;

import android.os.Parcelable;

import i.a.d.v;

/**
 * Equality and hashing come from CredentialValue and cover all four fields.
 */
public abstract class Credential implements Parcelable {

    public abstract String provider();
    public abstract String accessToken();
    public abstract String refreshToken();
    public abstract int expiration();

    /**
     * Returns a new adapter on every call; its reads produce ParcelableCredential.
     */
    public static v<Credential> typeAdapter(i.a.d.f gson) {
        return new AutoCredential.CredentialTypeAdapter(gson);
    }
}
