/*
 * Turns a byte count into a short size string with one decimal place and a localized unit
 * abbreviation.
 */
package ua.belvavex.mdmaillite.util;

import android.content.Context;

import ua.belvavex.mdmaillite.R;

public class FileSizeFormatter {

    public static String formatFileSize(Context context, long size) {
        if (size > 1024000000L) {
            return size / 102400000L / 10f + context.getString(R.string.abbrev_gigabytes);
        } else if (size > 1024000L) {
            // Integer division truncates before the float divide, e.g. 1536000 / 102400 = 15, then
            // 1.5 megabytes; sizes up to 1024 print as plain bytes.
            return size / 102400L / 10f + context.getString(R.string.abbrev_megabytes);
        } else if (size > 1024L) {
            return size / 102L / 10f + context.getString(R.string.abbrev_kilobytes);
        } else {
            return size + context.getString(R.string.abbrev_bytes);
        }
    }
}
