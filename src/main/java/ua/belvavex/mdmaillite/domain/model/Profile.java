/*
 * Abstract Parcelable user profile with email, color, birth date, bio and avatar fields, built
 * through the fluent ProfileBuilder that builder() returns and serialized by the Gson adapter from
 * typeAdapter.
 */
package ua.belvavex.mdmaillite.domain.model;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.Date;

public abstract class Profile implements Parcelable {

    public static ProfileBuilder builder() {
        return new ProfileValue.Builder();
    }

    public abstract String email();
    public abstract String hexColor();
    public abstract Date dateOfBirth();
    public abstract String bio();
    public abstract String avatar();

    public static TypeAdapter<Profile> typeAdapter(Gson gson) {
        return new AutoProfile.ProfileTypeAdapter(gson);
    }

    /**
     * Each setter returns the builder so calls chain, ending with build.
     */
    public static abstract class ProfileBuilder {
        public abstract ProfileBuilder email(String email);
        public abstract ProfileBuilder hexColor(String hexColor);
        public abstract ProfileBuilder dateOfBirth(Date dateOfBirth);
        public abstract ProfileBuilder bio(String bio);
        public abstract ProfileBuilder avatar(String avatar);
        public abstract  Profile build();
    }
}
