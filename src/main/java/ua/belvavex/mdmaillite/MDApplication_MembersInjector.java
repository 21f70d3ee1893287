package ua.belvavex.mdmaillite;

import com.squareup.otto.Bus;

import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.storage.NotifySettings;

public final class MDApplication_MembersInjector {
    public static void injectNotifyHelper(MDApplication instance, NotifySettings notifyHelper) {
        instance.mNotifyHelper = notifyHelper;
    }

    public static void injectDataManager(MDApplication instance, DataManager dataManager) {
        instance.mDataManager = dataManager;
    }

    public static void injectEventBus(MDApplication instance, Bus eventBus) {
        instance.mEventBus = eventBus;
    }
}
