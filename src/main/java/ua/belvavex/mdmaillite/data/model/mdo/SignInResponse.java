/*
 * Value form of SignInResponseBase carrying an ok flag, an access token, its expiry, a user and an
 * error. No field is checked for null, so equality, hashing and toString treat every reference
 * field as optional.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

abstract class SignInResponse extends SignInResponseBase {

    /**
     * The token parameter is stored as accessToken; the expiry is a boxed Integer, so an absent
     * value stays null.
     */
    SignInResponse(boolean ok, String token, Integer expiresIn, UserBase user, ApiError error) {
        this.ok = ok;
        this.accessToken = token;
        this.expiresIn = expiresIn;
        this.user = user;
        this.error = error;
    }

    @Override
    public boolean isOk() {
        return ok;
    }

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public Integer getExpiresIn() {
        return expiresIn;
    }

    @Override
    public UserBase getUser() {
        return user;
    }

    @Override
    public ApiError getError() {
        return error;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SignInResponseBase) {
            SignInResponseBase that = (SignInResponseBase) o;
            // Any SignInResponseBase with the same five values counts as equal; each reference
            // field is compared null-safely.
            return ok == that.isOk()
                    && (accessToken == null ? that.getAccessToken() == null : accessToken.equals(that.getAccessToken()))
                    && (expiresIn == null ? that.getExpiresIn() == null : expiresIn.equals(that.getExpiresIn()))
                    && (user == null ? that.getUser() == null : user.equals(that.getUser()))
                    && (error == null ? that.getError() == null : error.equals(that.getError()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Same multiply-by-1000003-then-XOR chain as the other value types, in field order ok,
        // token, expiry, user, error; null fields add 0.
        int h = 1;
        h *= 1000003;
        h ^= ok ? 1231 : 1237;
        h *= 1000003;
        h ^= accessToken == null ? 0 : accessToken.hashCode();
        h *= 1000003;
        h ^= expiresIn == null ? 0 : expiresIn.hashCode();
        h *= 1000003;
        h ^= user == null ? 0 : user.hashCode();
        h *= 1000003;
        h ^= error == null ? 0 : error.hashCode();
        return h;
    }

    @Override
    public String toString() {
        // The labels use snake_case names such as access_token and expires_in rather than the
        // field names.
        return "SignInResponse{" +
                "ok=" + ok +
                ", access_token=" + accessToken +
                ", expires_in=" + expiresIn +
                ", user=" + user +
                ", error=" + error +
                '}';
    }

    private final boolean ok;
    private final String accessToken;
    private final Integer expiresIn;
    private final UserBase user;
    private final ApiError error;
}
