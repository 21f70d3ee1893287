/*
 * Reports whether the device has an active network that is connected or still connecting, by
 * asking the system ConnectivityManager through the injected Context on each call.
 */
package ua.belvavex.mdmaillite.storage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NetworkChecker {

    private final Context context;

    @Inject
    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null and the check gives false.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
