/*
 * Static setters that assign each dependency straight into the matching package-private
 * MDApplication field, so those fields cannot be made private without breaking these setters.
 */
package ua.belvavex.mdmaillite;

import com.squareup.otto.Bus;

import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.storage.NotifySettings;

public final class MDApplication_MembersInjector {
    public static void injectNotifySettings(MDApplication instance, NotifySettings notifySettings) {
        instance.mNotifySettings = notifySettings;
    }

    public static void injectDataManager(MDApplication instance, DataManager dataManager) {
        instance.mDataManager = dataManager;
    }

    public static void injectEventBus(MDApplication instance, Bus eventBus) {
        instance.mEventBus = eventBus;
    }
}
