/*
 * Value form of FeedbackBase: an ok flag plus an error that may be null. Equality and hashing use
 * both fields.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

abstract class Feedback extends FeedbackBase {

    Feedback(boolean ok, ApiError error) {
        this.ok = ok;
        this.error = error;
    }

    @Override
    public boolean isOk() {
        return ok;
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
        // Any FeedbackBase with the same flag and an equal or equally null error counts as equal.
        if (o instanceof FeedbackBase) {
            FeedbackBase that = (FeedbackBase) o;
            return ok == that.isOk()
                    && (error == null ? that.getError() == null : error.equals(that.getError()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= ok ? 1231 : 1237;
        h *= 1000003;
        h ^= error == null ? 0 : error.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "Feedback{" +
                "ok=" + ok +
                ", error=" + error +
                '}';
    }

    private final boolean ok;
    private final ApiError error;
}
