/*
 * Value form of LoginSession made from an ok flag, a user and an error, any of the last two
 * possibly null. Equality, hashing and toString cover all three fields.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

abstract class CheckInResponse extends LoginSession {

    CheckInResponse(boolean ok, UserBase user, ApiError error) {
        this.ok = ok;
        this.user = user;
        this.error = error;
    }

    @Override
    public ApiError getError() {
        return error;
    }

    @Override
    public boolean isPremium() {
        // The premium answer is simply the stored ok flag.
        return ok;
    }

    @Override
    public UserBase getUser() {
        return user;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Matches any LoginSession through its getters; user and error are compared null-safely.
        if (o instanceof LoginSession) {
            LoginSession that = (LoginSession) o;
            return ok == that.isPremium()
                    && (user == null ? that.getUser() == null : user.equals(that.getUser()))
                    && (error == null ? that.getError() == null : error.equals(that.getError()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        h ^= ok ? 1231 : 1237;
        h *= 1000003;
        h ^= user == null ? 0 : user.hashCode();
        h *= 1000003;
        h ^= error == null ? 0 : error.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "CheckInResponse{" +
                "ok=" + ok +
                ", user=" + user +
                ", error=" + error +
                '}';
    }

    private final boolean ok;
    private final UserBase user;
    private final ApiError error;
}
