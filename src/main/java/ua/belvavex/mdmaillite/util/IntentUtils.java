/*
 * Reports whether any activity can handle an intent, returning false when the package manager is
 * unavailable, so callers can skip starting an intent nothing resolves.
 */
package ua.belvavex.mdmaillite.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class IntentUtils {

    public static boolean canResolveIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();

        return packageManager != null && packageManager.resolveActivity(intent, 0) != null;
    }
}
