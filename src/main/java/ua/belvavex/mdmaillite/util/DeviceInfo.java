package ua.belvavex.mdmaillite.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Device and app versions sent with the sign-in request.
 */
public final class DeviceInfo {

    public enum Key {
        /** Android version, e.g. "11". */
        DEVICE_SYSTEM_VERSION,
        /** Maker and model, e.g. "Google Pixel 4". */
        DEVICE_VERSION
    }

    public static String getDeviceProperty(Key key) {
        switch (key) {
            case DEVICE_SYSTEM_VERSION:
                return Build.VERSION.RELEASE;
            case DEVICE_VERSION:
                return Build.MANUFACTURER + " " + Build.MODEL;
            default:
                return null;
        }
    }

    /**
     * The app's versionName, or null when the package cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
