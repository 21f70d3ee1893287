package ua.belvavex.mdmaillite.util;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtils {

    /**
     * The device's ANDROID_ID, sent as device_id at sign-in.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
