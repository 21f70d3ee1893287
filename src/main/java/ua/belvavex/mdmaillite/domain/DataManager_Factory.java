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
    private final Provider<AccountStore> accountStoreProvider;

    private final Provider<MessageStore> localStoreProvider;

    private final Provider<AttachmentDao> settingsStoreProvider;

    private final Provider<MainThreadBus> eventBusProvider;

    private final Provider<AppPrefs> payStateProvider;

    private final Provider<SignInApi> authApiProvider;

    private final Provider<ServiceApi> profileApiProvider;

    private final Provider<FeedbackApi> detailsApiProvider;

    private final Provider<FirebaseAnalytics> analyticsProvider;

    public DataManager_Factory(Provider<AccountStore> accountStoreProvider, Provider<MessageStore> localStoreProvider, Provider<AttachmentDao> settingsStoreProvider, Provider<MainThreadBus> eventBusProvider, Provider<AppPrefs> payStateProvider, Provider<SignInApi> authApiProvider, Provider<ServiceApi> profileApiProvider, Provider<FeedbackApi> detailsApiProvider, Provider<FirebaseAnalytics> analyticsProvider) {
        this.accountStoreProvider = accountStoreProvider;
        this.localStoreProvider = localStoreProvider;
        this.settingsStoreProvider = settingsStoreProvider;
        this.eventBusProvider = eventBusProvider;
        this.payStateProvider = payStateProvider;
        this.authApiProvider = authApiProvider;
        this.profileApiProvider = profileApiProvider;
        this.detailsApiProvider = detailsApiProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public DataManager get() {
        return newInstance(accountStoreProvider.get(), localStoreProvider.get(), settingsStoreProvider.get(), eventBusProvider.get(), payStateProvider.get(), authApiProvider.get(), profileApiProvider.get(), detailsApiProvider.get(), analyticsProvider.get());
    }

    public static DataManager_Factory create(Provider<AccountStore> accountStoreProvider, Provider<MessageStore> localStoreProvider, Provider<AttachmentDao> settingsStoreProvider, Provider<MainThreadBus> eventBusProvider, Provider<AppPrefs> payStateProvider, Provider<SignInApi> authApiProvider, Provider<ServiceApi> profileApiProvider, Provider<FeedbackApi> detailsApiProvider, Provider<FirebaseAnalytics> analyticsProvider) {
        return new DataManager_Factory(accountStoreProvider, localStoreProvider, settingsStoreProvider, eventBusProvider, payStateProvider, authApiProvider, profileApiProvider, detailsApiProvider, analyticsProvider);
    }

    public static DataManager newInstance(AccountStore accountStore, MessageStore localStore, AttachmentDao settingsStore, MainThreadBus eventBus, AppPrefs payState, SignInApi authApi, ServiceApi profileApi, FeedbackApi detailsApi, FirebaseAnalytics analytics) {
        return new DataManager(accountStore, localStore, settingsStore, eventBus, payState, authApi, profileApi, detailsApi, analytics);
    }
}
