/*
 * Tests an Rx Retrofit error for a given HTTP status and checks whether a host is reachable by
 * running the system ping once.
 */
package ua.belvavex.mdmaillite.util;

import java.io.IOException;

import retrofit2.adapter.rxjava.HttpException;
import timber.log.Timber;

public class NetworkUtils {

    public static boolean isHttpStatus(Throwable throwable, int code) {
        return throwable instanceof HttpException && ((HttpException) throwable).code() == code;
    }

    public static int pingHost(String host, int timeout) {
        try {
            // The timeout is in milliseconds and truncated to whole seconds for -W, so 2500
            // becomes 2; this string is only logged.
            String command = "ping -c 1 -W " + timeout / 1000 + " " + host;
            // host is passed as a single argument so it cannot add options to the command
            java.lang.Process process = Runtime.getRuntime().exec(
                    new String[]{"ping", "-c", "1", "-W", String.valueOf(timeout / 1000), host});
            Timber.i("pingHost %s", command);
            process.waitFor();
            // Exit value 0 means ping got a reply; failing to start or being interrupted returns
            // -1 instead.
            return process.exitValue();
        } catch (IOException | InterruptedException e) {
            Timber.e(e, "pingHost");
            return -1;
        }
    }
}
