package ua.belvavex.mdmaillite;

import events.bus.core.EventBus;

import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.storage.NotifySettings;

public final class MDApplication_MembersInjector {
    public static void injectNotifyHelper(MDApplication instance, NotifySettings notifyHelper) {
        instance.mNotifyHelper = notifyHelper;
    }

    public static void injectDataManager(MDApplication instance, DataManager dataManager) {
        instance.mDataManager = dataManager;
    }

    public static void injectEventBus(MDApplication instance, EventBus eventBus) {
        instance.mEventBus = eventBus;
    }
}
