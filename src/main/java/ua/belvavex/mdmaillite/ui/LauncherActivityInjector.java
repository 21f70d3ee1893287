/*
 * A static helper that stores a StartRouter into LauncherActivity's package-visible
 * mLauncherHelper field.
 */
package ua.belvavex.mdmaillite.ui;

import ua.belvavex.mdmaillite.storage.StartRouter;

public final class LauncherActivityInjector {
    public static void injectStartRouter(LauncherActivity instance, StartRouter launcherHelper) {
        instance.mLauncherHelper = launcherHelper;
    }
}
