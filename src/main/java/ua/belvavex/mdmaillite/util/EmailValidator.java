package ua.belvavex.mdmaillite.util;

import android.util.Patterns;

public final class EmailValidator {

    /**
     * False for null; otherwise the whole text must be one address such as "user@example.com".
     */
    public static boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
