/*
 * Value form of UserBase with an id, a required name and four optional fields, including the list
 * of PayBase periods. Equality and hashing cover all six fields. The nested builder collects
 * values and build() checks that both id and name were supplied before creating a UserImpl.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

import java.util.List;

abstract class User extends UserBase {

    /**
     * Only name is checked; id is a primitive int, and email, avatar, paid and pay may all be
     * null.
     */
    User(int id, String name, String email, String avatar, Boolean paid, List<PayBase> pay) {
        this.id = id;
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        this.email = email;
        this.avatar = avatar;
        this.paid = paid;
        this.pay = pay;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Boolean getPaid() {
        return paid;
    }

    @Override
    public List<PayBase> getPay() {
        return pay;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any UserBase with the same six values counts as equal. pay is compared with List.equals,
        // so order and elements must match.
        if (o instanceof UserBase) {
            UserBase that = (UserBase) o;
            return id == that.getId()
                    && name.equals(that.getName())
                    && (email == null ? that.getEmail() == null : email.equals(that.getEmail()))
                    && (avatar == null ? that.getAvatar() == null : avatar.equals(that.getAvatar()))
                    && (paid == null ? that.getPaid() == null : paid.equals(that.getPaid()))
                    && (pay == null ? that.getPay() == null : pay.equals(that.getPay()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hash chain in field order: id, name, email, avatar, paid, pay, each step multiplying by
        // 1000003 and then XORing; null optional fields add 0.
        int h = 1;
        h *= 1000003;
        h ^= id;
        h *= 1000003;
        h ^= name.hashCode();
        h *= 1000003;
        h ^= email == null ? 0 : email.hashCode();
        h *= 1000003;
        h ^= avatar == null ? 0 : avatar.hashCode();
        h *= 1000003;
        h ^= paid == null ? 0 : paid.hashCode();
        h *= 1000003;
        h ^= pay == null ? 0 : pay.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", name=" + name +
                ", email=" + email +
                ", avatar=" + avatar +
                ", paid=" + paid +
                ", pay=" + pay +
                '}';
    }

    private final int id;
    private final String name;
    private final String email;
    private final String avatar;
    private final Boolean paid;
    private final List<PayBase> pay;

    /**
     * Mutable builder: each setter stores one value and returns the builder for chaining.
     */
    static class UserBuilderImpl extends UserBase.UserBuilder {

        @Override
        public UserBuilder setId(int id) {
            this.id = id;
            return this;
        }

        @Override
        public UserBuilder setName(String name) {
            // A null name is refused at once, so the name check in build() only fires when setName
            // was never called.
            if (name == null) {
                throw new NullPointerException("Null name");
            }
            this.name = name;
            return this;
        }

        @Override
        public UserBuilder setEmail(String email) {
            this.email = email;
            return this;
        }

        @Override
        public UserBuilder setAvatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        @Override
        public UserBuilder setPaid(Boolean paid) {
            this.paid = paid;
            return this;
        }

        @Override
        public UserBuilder setPay(List<PayBase> pay) {
            this.pay = pay;
            return this;
        }

        @Override
        public UserBase build() {
            // Collects each missing name with a leading space. For example, with neither id nor
            // name set, the message becomes "Missing required properties: id name".
            String missing = "";
            if (id == null)
                missing = missing + " id";
            if (name == null)
                missing = missing + " name";
            if (!missing.isEmpty())
                throw new IllegalStateException("Missing required properties:" + missing);
            // id is unboxed here; the check above guarantees it is non-null.
            return new UserImpl(id, name, email, avatar, paid, pay);
        }

        /**
         * Boxed Integer so an id that was never set (null) can be told apart from 0.
         */
        private Integer id;
        private String name;
        private String email;
        private String avatar;
        private Boolean paid;
        private List<PayBase> pay;
    }
}
