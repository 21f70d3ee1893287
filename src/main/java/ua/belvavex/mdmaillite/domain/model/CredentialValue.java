/*
 * Holds the four credential fields and gives Credential value semantics: the constructor rejects
 * null strings, and equals, hashCode and toString all use every field.
 */
package ua.belvavex.mdmaillite.domain.model;

@SuppressWarnings("all")
abstract class CredentialValue extends Credential {

    private final String provider;
    private final String accessToken;
    private final String refreshToken;
    private final int expiration;

    CredentialValue(
        String provider,
        String accessToken,
        String refreshToken,
        int expiration) {
    // The null checks run in field order, so the exception message names the first null argument
    // found.
    if (provider == null) {
        throw new NullPointerException("Null provider");
    }
    this.provider = provider;
    if (accessToken == null) {
        throw new NullPointerException("Null accessToken");
    }
    this.accessToken = accessToken;
    if (refreshToken == null) {
        throw new NullPointerException("Null refreshToken");
    }
    this.refreshToken = refreshToken;
    this.expiration = expiration;
  }

    @Override
    public String accessToken() {
        return accessToken;
    }

    @Override
    public int expiration() {
        return expiration;
    }

    @Override
    public String provider() {
        return provider;
    }

    @Override
    public String refreshToken() {
        return refreshToken;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares against any Credential through its accessors, not only this class, so another
        // implementation with the same four values counts as equal.
        if (o instanceof Credential) {
            Credential that = (Credential) o;
            return (this.provider.equals(that.provider()))
                    && (this.accessToken.equals(that.accessToken()))
                    && (this.refreshToken.equals(that.refreshToken()))
                    && (this.expiration == that.expiration());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes each field in with multiply-then-XOR using 1000003, and int overflow simply wraps;
        // equal credentials hash equally because the same four fields feed both equals and
        // hashCode.
        int h = 1;
        h *= 1000003;
        h ^= this.provider.hashCode();
        h *= 1000003;
        h ^= this.accessToken.hashCode();
        h *= 1000003;
        h ^= this.refreshToken.hashCode();
        h *= 1000003;
        h ^= this.expiration;
        return h;
    }

    @Override
    public String toString() {
        // Prints all four values, both tokens included, e.g. Credential{provider=p, accessToken=a,
        // refreshToken=r, expiration=0}.
        return "Credential{"
                + "provider=" + provider + ", "
                + "accessToken=" + accessToken + ", "
                + "refreshToken=" + refreshToken + ", "
                + "expiration=" + expiration
                + "}";
    }
  }
