/*
 * Delegates to TextUtils, so null and zero-length text both count as empty.
 */
package ua.belvavex.mdmaillite.util;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }
}
