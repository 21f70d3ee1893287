/*
 * Value form of ApiError holding a message and a code. Equality, hashing and text form are built
 * from those two fields.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

abstract class ApiErrorImpl extends ApiError {

    ApiErrorImpl(String message, int code) {
        // Rejecting a null message here is what lets equals and hashCode call message methods
        // without null checks.
        if (message == null) {
            throw new NullPointerException("Null message");
        }
        this.message = message;
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any ApiError with the same message and code counts as equal, whatever its concrete
        // class.
        if (o instanceof ApiError) {
            ApiError that = (ApiError) o;
            return message.equals(that.getMessage()) && code == that.getCode();
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= message.hashCode();
        h *= 1000003;
        h ^= code;
        return h;
    }

    @Override
    public String toString() {
        return "Error{" +
                "message=" + message +
                ", code=" + code +
                '}';
    }

    private final String message;
    private final int code;

}
