/*
 * Static helpers that put a DataManager and a StartRouter into WelcomeActivity's package-visible
 * fields, one method for each field.
 */
package ua.belvavex.mdmaillite.ui;

import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.storage.StartRouter;

public final class WelcomeActivityInjector {
    public static void injectDataManager(WelcomeActivity instance, DataManager dataManager) {
        instance.mDataManager = dataManager;
    }

    public static void injectStartRouter(WelcomeActivity instance, StartRouter launcherHelper) {
        instance.mLauncherHelper = launcherHelper;
    }
}
