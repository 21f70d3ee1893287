/*
 * Formats dates with fixed patterns, counts whole days between dates and subtracts calendar
 * amounts, using shared static SimpleDateFormat instances.
 */
package ua.belvavex.mdmaillite.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
    private static final SimpleDateFormat dateTimeFormat2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    /**
     * The quoted newline splits the output over two lines, day and month above the time.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("dd.MM'\n'HH:mm", Locale.US);
    private static final SimpleDateFormat dateFormatShort = new SimpleDateFormat("MMM", Locale.getDefault());
    private static final SimpleDateFormat dateFormatFull = new SimpleDateFormat("MMM yyyy", Locale.getDefault());

    public static int daysBetween(Date from, Date to) {
        // Whole days by truncating the millisecond difference, e.g. 36 hours apart gives 1, and a
        // from later than to gives a negative count.
        return (int) ((to.getTime() - from.getTime()) / (1000 * 60 * 60 * 24));
    }

    public static String formatDateTime(Date date) {
        return dateTimeFormat2.format(date);
    }

    public static String formatDate(Date date) {
        return dateFormat.format(date);
    }

    public static String formatTime(Date date) {
        return timeFormat.format(date);
    }

    public static Date subtractFromDate(Date date, int field, int amount) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Negates amount so callers pass a positive count to go back, e.g. DAY_OF_MONTH with 3
        // moves three days earlier.
        cal.add(field, -amount);
        return cal.getTime();
    }
}
