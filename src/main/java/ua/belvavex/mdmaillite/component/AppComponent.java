/*
 * Declares the application-wide graph. Its getters expose shared objects such as the stores, the
 * bus and the DataManager, and its inject methods fill the members of objects created elsewhere:
 * the application, two services and two network interceptors. DaggerAppComponent implements it and
 * keeps one instance of each scoped object per component.
 */
package ua.belvavex.mdmaillite.component;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.otto.Bus;

import dagger.Component;

import javax.inject.Singleton;

import ua.belvavex.mdmaillite.MDApplication;
import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.storage.AccountStore;
import ua.belvavex.mdmaillite.storage.SyncManager;
import ua.belvavex.mdmaillite.storage.AttachmentHelper;
import ua.belvavex.mdmaillite.storage.StartRouter;
import ua.belvavex.mdmaillite.storage.ProviderSettingsLoader;
import ua.belvavex.mdmaillite.storage.MessageStore;
import ua.belvavex.mdmaillite.storage.NetworkChecker;
import ua.belvavex.mdmaillite.storage.NotifySettings;
import ua.belvavex.mdmaillite.data.remote.NetworkInterceptor;
import ua.belvavex.mdmaillite.data.remote.UnauthorisedInterceptor;
import ua.belvavex.mdmaillite.data.remote.MailService;
import ua.belvavex.mdmaillite.service.CheckInPayService;
import ua.belvavex.mdmaillite.service.SyncService;

/**
 * Main singleton component of the application
 */
@Singleton
@Component
public interface AppComponent {

    /**
     * Unlike the other getters this one is not cached. DaggerAppComponent asks the module again on
     * every call.
     */
    Context getContext();

    AccountStore getAccountStore();

    AttachmentHelper getAttachmentHelper();

    MailService getMailService();

    StartRouter getStartRouter();

    Bus getBus();

    SyncManager getSyncManager();

    NotifySettings getNotifySettings();

    NetworkChecker getNetworkChecker();

    MessageStore getMessageStore();

    DataManager getDataManager();

    ProviderSettingsLoader getProviderSettingsLoader();

    FirebaseAnalytics getAnalytics();

    /**
     * Inject methods only set fields on an existing instance. The caller must create the object
     * first and call the method before any injected field is read.
     */
    void injectUnauthorisedInterceptor(UnauthorisedInterceptor unauthorisedInterceptor);

    void injectNetworkInterceptor(NetworkInterceptor networkInterceptor);

    void injectSyncService(SyncService syncService);

    void injectApplication(MDApplication mdApplication);

    void injectCheckInPayService(CheckInPayService checkInPayService);
}
