/*
 * Looks up a running service by class. It walks the ActivityManager's list of running services and
 * stops at the first one whose component class name equals the given class's name.
 */
package ua.belvavex.mdmaillite.util;

import android.app.ActivityManager;
import android.content.Context;

public final class ServiceUtils {

    /**
     * True when a service of this class is running in this app.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list rather than a capped count.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
