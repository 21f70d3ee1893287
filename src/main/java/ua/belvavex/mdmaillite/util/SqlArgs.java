package ua.belvavex.mdmaillite.util;

/**
 * Turns query arguments into the String[] that SQLiteDatabase takes as selection arguments.
 */
public final class SqlArgs {

    /**
     * Each value becomes String.valueOf(value), so a null value becomes "null".
     */
    public static String[] toStringArray(Object... args) {
        String[] result = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            result[i] = String.valueOf(args[i]);
        }
        return result;
    }
}
