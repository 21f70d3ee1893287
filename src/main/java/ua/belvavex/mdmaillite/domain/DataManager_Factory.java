/*
 * Provider that builds DataManager instances from nine dependency providers. The providers are
 * kept from construction and read only when get is called, so each get resolves the dependencies
 * again and constructs a new DataManager. The static newInstance passes its arguments to the
 * DataManager constructor in the same order.
 */
package ua.belvavex.mdmaillite.domain;

import com.google.firebase.analytics.FirebaseAnalytics;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.data.remote.FeedbackApi;
import ua.belvavex.mdmaillite.data.remote.ServiceApi;
import ua.belvavex.mdmaillite.data.remote.SignInApi;
import ua.belvavex.mdmaillite.storage.AccountStore;
import ua.belvavex.mdmaillite.storage.AppPrefs;
import ua.belvavex.mdmaillite.storage.AttachmentDao;
import ua.belvavex.mdmaillite.storage.MessageStore;
import ua.belvavex.mdmaillite.util.MainThreadBus;

public final class DataManager_Factory implements Provider<DataManager> {
    /**
     * One provider per DataManager constructor parameter, each held without being resolved.
     */
    private final Provider<AccountStore> accountStoreProvider;

    private final Provider<MessageStore> messageStoreProvider;

    private final Provider<AttachmentDao> attachmentDaoProvider;

    private final Provider<MainThreadBus> eventBusProvider;

    private final Provider<AppPrefs> payStateProvider;

    private final Provider<SignInApi> authApiProvider;

    private final Provider<ServiceApi> profileApiProvider;

    private final Provider<FeedbackApi> feedbackApiProvider;

    private final Provider<FirebaseAnalytics> analyticsProvider;

    /**
     * Stores the providers without calling them, so no dependency is created until get.
     */
    public DataManager_Factory(Provider<AccountStore> accountStoreProvider, Provider<MessageStore> messageStoreProvider, Provider<AttachmentDao> attachmentDaoProvider, Provider<MainThreadBus> eventBusProvider, Provider<AppPrefs> payStateProvider, Provider<SignInApi> authApiProvider, Provider<ServiceApi> profileApiProvider, Provider<FeedbackApi> feedbackApiProvider, Provider<FirebaseAnalytics> analyticsProvider) {
        this.accountStoreProvider = accountStoreProvider;
        this.messageStoreProvider = messageStoreProvider;
        this.attachmentDaoProvider = attachmentDaoProvider;
        this.eventBusProvider = eventBusProvider;
        this.payStateProvider = payStateProvider;
        this.authApiProvider = authApiProvider;
        this.profileApiProvider = profileApiProvider;
        this.feedbackApiProvider = feedbackApiProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public DataManager get() {
        return newInstance(accountStoreProvider.get(), messageStoreProvider.get(), attachmentDaoProvider.get(), eventBusProvider.get(), payStateProvider.get(), authApiProvider.get(), profileApiProvider.get(), feedbackApiProvider.get(), analyticsProvider.get());
    }

    /**
     * Static shortcut equivalent to the constructor, with the same parameter order.
     */
    public static DataManager_Factory create(Provider<AccountStore> accountStoreProvider, Provider<MessageStore> messageStoreProvider, Provider<AttachmentDao> attachmentDaoProvider, Provider<MainThreadBus> eventBusProvider, Provider<AppPrefs> payStateProvider, Provider<SignInApi> authApiProvider, Provider<ServiceApi> profileApiProvider, Provider<FeedbackApi> feedbackApiProvider, Provider<FirebaseAnalytics> analyticsProvider) {
        return new DataManager_Factory(accountStoreProvider, messageStoreProvider, attachmentDaoProvider, eventBusProvider, payStateProvider, authApiProvider, profileApiProvider, feedbackApiProvider, analyticsProvider);
    }

    /**
     * Argument order follows the DataManager constructor: the stores, the bus, the prefs, the
     * sign-in, service and feedback APIs, then analytics.
     */
    public static DataManager newInstance(AccountStore accountStore, MessageStore messageStore, AttachmentDao attachmentDao, MainThreadBus eventBus, AppPrefs payState, SignInApi authApi, ServiceApi profileApi, FeedbackApi feedbackApi, FirebaseAnalytics analytics) {
        return new DataManager(accountStore, messageStore, attachmentDao, eventBus, payState, authApi, profileApi, feedbackApi, analytics);
    }
}
