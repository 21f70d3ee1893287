/*
 * Null-check helper: the message is formatted only on failure, and the reference is returned for
 * inline use.
 */
package ua.belvavex.mdauthlib.util;

public final class Preconditions {

    public static <T> T checkNotNull(T reference, String message, Object... messageArgs) {
        if (reference == null) {
            throw new NullPointerException(String.format(message, messageArgs));
        }
        return reference;
    }
}
