package ua.belvavex.mdmaillite.domain.model;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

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
    public static TypeAdapter<Credential> typeAdapter(Gson gson) {
        return new AutoCredential.CredentialTypeAdapter(gson);
    }
}
