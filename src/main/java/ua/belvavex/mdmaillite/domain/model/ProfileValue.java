/*
 * Value base for profiles: it stores the five fields, returns them from the accessors, and bases
 * equality, hashing and text on all five. Its nested Builder collects the same fields and builds a
 * ParcelableProfile, so every profile made by the builder is the parcelable subclass.
 */
package ua.belvavex.mdmaillite.domain.model;

import java.util.Date;

/**
 * Holds the five profile fields; every one may be null.
 */
@SuppressWarnings("all")
abstract class ProfileValue extends Profile {

    private final String email;
    private final String hexColor;
    private final Date dateOfBirth;
    private final String bio;
    private final String avatar;

    ProfileValue(
        String email,
        String hexColor,
        Date dateOfBirth,
        String bio,
        String avatar) {
    this.email = email;
    this.hexColor = hexColor;
    this.dateOfBirth = dateOfBirth;
    this.bio = bio;
    this.avatar = avatar;
  }

    @Override
    public String email() {
        return email;
    }

    @Override
    public String hexColor() {
        return hexColor;
    }

    @Override
    public Date dateOfBirth() {
        return dateOfBirth;
    }

    @Override
    public String bio() {
        return bio;
    }

    @Override
    public String avatar() {
        return avatar;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Equality accepts any Profile, not only this class, and reads the other side through its
        // accessors. Each field matches when both are null or when equals holds.
        if (o instanceof Profile) {
            Profile that = (Profile) o;
            return (email == null ? that.email() == null : email.equals(that.email()))
                    && (hexColor == null ? that.hexColor() == null : hexColor.equals(that.hexColor()))
                    && (dateOfBirth == null ? that.dateOfBirth() == null : dateOfBirth.equals(that.dateOfBirth()))
                    && (bio == null ? that.bio() == null : bio.equals(that.bio()))
                    && (avatar == null ? that.avatar() == null : avatar.equals(that.avatar()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the fields in a fixed order: multiply by 1000003, then XOR in the field's hash,
        // using 0 for null. With all five null, h goes from 1 to 1000003 and then keeps being
        // multiplied, with int overflow wrapping silently, so the result depends only on the field
        // values.
        int h = 1;
        h *= 1000003;
        h ^= email == null ? 0 : email.hashCode();
        h *= 1000003;
        h ^= hexColor == null ? 0 : hexColor.hashCode();
        h *= 1000003;
        h ^= dateOfBirth == null ? 0 : dateOfBirth.hashCode();
        h *= 1000003;
        h ^= bio == null ? 0 : bio.hashCode();
        h *= 1000003;
        h ^= avatar == null ? 0 : avatar.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "Profile{"
                + "email=" + email + ", "
                + "hexColor=" + hexColor + ", "
                + "dateOfBirth=" + dateOfBirth + ", "
                + "bio=" + bio + ", "
                + "avatar=" + avatar
                + "}";
    }

    /**
     * Mutable builder in which every field starts null. A setter may be called any number of times
     * and the last value wins, and build() does not check for missing fields.
     */
    static final class Builder extends Profile.ProfileBuilder {
        private String email;
        private String hexColor;
        private Date dateOfBirth;
        private String bio;
        private String avatar;

        Builder() {
        }

        @Override
        public Profile.ProfileBuilder email(String email) {
            this.email = email;
            return this;
        }

        @Override
        public Profile.ProfileBuilder hexColor(String hexColor) {
            this.hexColor = hexColor;
            return this;
        }

        @Override
        public Profile.ProfileBuilder dateOfBirth(Date dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
            return this;
        }

        @Override
        public Profile.ProfileBuilder bio(String bio) {
            this.bio = bio;
            return this;
        }

        @Override
        public Profile.ProfileBuilder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        @Override
        public Profile build() {
            // Each call creates a new instance from the current field values, so the builder can
            // be reused after further setter calls.
            return new ParcelableProfile(this.email, this.hexColor, this.dateOfBirth, this.bio, this.avatar);
        }
    }
}
