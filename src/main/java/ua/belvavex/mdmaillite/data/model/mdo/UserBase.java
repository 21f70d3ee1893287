/*
 * Parcelable user record with an id, name, email, avatar, paid flag and payment periods.
 * typeAdapter supplies the Gson converter, and builder() starts a new instance.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.List;

public abstract class UserBase implements Parcelable {

    public static TypeAdapter<UserBase> typeAdapter(Gson gson) {
        return new AbstractUser.UserTypeAdapter(gson);
    }
    /**
     * Each call returns a new builder, so builders are never shared between callers.
     */
    public static UserBuilder builder() {
        return  new User.UserBuilderImpl();
    }

    public abstract int getId();
    public abstract String getName();
    public abstract String getEmail();
    public abstract String getAvatar();
    public abstract Boolean getPaid();
    public abstract List<PayBase> getPay();

    /**
     * Contract for building a user: setters return the builder for chaining, and build() produces
     * the finished UserBase.
     */
    public static abstract class UserBuilder {
        public abstract UserBuilder setId(int id);
        public abstract UserBuilder setName(String name);
        public abstract UserBuilder setEmail(String email);
        public abstract UserBuilder setAvatar(String avatar);
        public abstract UserBuilder setPaid(Boolean paid);
        public abstract UserBuilder setPay(List<PayBase> pay);
        public abstract UserBase build();
    }
}
