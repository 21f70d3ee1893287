/*
 * Prints prefixed messages to standard output only while the public static enabled flag is true.
 */
package ua.renlalix.paylibliqpay;

public class LpLogger {

    public static boolean enabled = true;

    public static void log(String message) {
        if (enabled) {
            System.out.println("lpLog >> " + message);
        }
    }

}
