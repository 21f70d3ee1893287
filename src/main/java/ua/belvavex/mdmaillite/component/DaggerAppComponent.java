/*
 * Builds the application-wide object graph from Dagger providers. Builder takes an
 * ApplicationModule, and the constructor stores it and runs initialize, which creates the
 * providers in dependency order. Most providers are wrapped in DoubleCheck.provider, so the first
 * get() creates the object and later calls on the same component return that instance;
 * contextProvider and mainThreadBusProvider are left unwrapped. The getters call get() on the
 * matching field. Each public inject method forwards to a private helper that reads values from
 * the providers and passes them to the target's members injector.
 */
package ua.belvavex.mdmaillite.component;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.otto.Bus;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.MDApplication;
import ua.belvavex.mdmaillite.MDApplication_MembersInjector;
import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.domain.DataManager_Factory;
import ua.belvavex.mdmaillite.database.DatabaseManager;
import ua.belvavex.mdmaillite.database.DatabaseManagerFactory;
import ua.belvavex.mdmaillite.storage.AccountStore;
import ua.belvavex.mdmaillite.storage.AccountStoreFactory;
import ua.belvavex.mdmaillite.storage.AppPrefs;
import ua.belvavex.mdmaillite.storage.AppPrefsFactory;
import ua.belvavex.mdmaillite.storage.AttachmentDao;
import ua.belvavex.mdmaillite.storage.AttachmentDaoFactory;
import ua.belvavex.mdmaillite.storage.AttachmentHelper;
import ua.belvavex.mdmaillite.storage.AttachmentHelperFactory;
import ua.belvavex.mdmaillite.storage.DatabaseHelper;
import ua.belvavex.mdmaillite.storage.DatabaseHelperFactory;
import ua.belvavex.mdmaillite.storage.MailStorageFactory;
import ua.belvavex.mdmaillite.storage.MessageStore;
import ua.belvavex.mdmaillite.storage.MessageStoreFactory;
import ua.belvavex.mdmaillite.storage.NetworkChecker;
import ua.belvavex.mdmaillite.storage.NetworkCheckerFactory;
import ua.belvavex.mdmaillite.storage.NotifySettings;
import ua.belvavex.mdmaillite.storage.NotifySettingsFactory;
import ua.belvavex.mdmaillite.storage.ProviderSettingsLoader;
import ua.belvavex.mdmaillite.storage.ProviderSettingsLoaderFactory;
import ua.belvavex.mdmaillite.storage.StartRouter;
import ua.belvavex.mdmaillite.storage.StartRouterFactory;
import ua.belvavex.mdmaillite.storage.SyncManager;
import ua.belvavex.mdmaillite.storage.SyncManagerFactory;
import ua.belvavex.mdmaillite.data.remote.MailSessionManager;
import ua.belvavex.mdmaillite.data.remote.MailSessionManagerFactory;
import ua.belvavex.mdmaillite.data.remote.NetworkInterceptor;
import ua.belvavex.mdmaillite.data.remote.UnauthorisedInterceptor;
import ua.belvavex.mdmaillite.data.remote.UnauthorisedInterceptor_MembersInjector;
import ua.belvavex.mdmaillite.data.remote.SignInApi;
import ua.belvavex.mdmaillite.data.remote.FeedbackApi;
import ua.belvavex.mdmaillite.data.remote.ServiceApi;
import ua.belvavex.mdmaillite.data.remote.MailService;
import ua.belvavex.mdmaillite.data.remote.MailServiceFactory;
import ua.belvavex.mdmaillite.data.remote.InterceptorBinder;
import ua.belvavex.mdmaillite.util.MainThreadBus;
import ua.belvavex.mdmaillite.util.MainThreadBusFactory;
import ua.belvavex.mdmaillite.injection.module.ApplicationModule;
import ua.belvavex.mdmaillite.injection.module.ContextFactory;
import ua.belvavex.mdmaillite.injection.module.EventBusFactory;
import ua.belvavex.mdmaillite.injection.module.FirebaseAnalyticsFactory;
import ua.belvavex.mdmaillite.injection.module.SignInApiFactory;
import ua.belvavex.mdmaillite.injection.module.FeedbackApiFactory;
import ua.belvavex.mdmaillite.injection.module.ServiceApiFactory;
import ua.belvavex.mdmaillite.service.CheckInPayService;
import ua.belvavex.mdmaillite.service.CheckInPayService_MembersInjector;
import ua.belvavex.mdmaillite.service.SyncService;
import ua.belvavex.mdmaillite.service.SyncService_MembersInjector;

/**
 * Each component instance owns its own set of cached objects, so two built components never share
 * a DataManager, bus or database helper.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Assigned without DoubleCheck, so every get() goes back to ContextFactory. getContext does
     * not use this field and calls ContextFactory.proxyContext directly.
     */
    private Provider<Context> contextProvider;

    private Provider<DatabaseHelper> databaseHelperProvider;

    private Provider<DatabaseManager> databaseManagerProvider;

    private Provider<AccountStore> accountStoreProvider;

    /**
     * Kept after initialize finishes because getContext reads it on every call.
     */
    private final ApplicationModule applicationModule;

    private Provider<MessageStore> messageStoreProvider;

    private Provider<AttachmentDao> attachmentDaoProvider;

    /**
     * Wraps busProvider but is not cached here, so whether get() returns a shared object depends
     * on MainThreadBusFactory. DataManager and SyncManager are built from this provider, not from
     * busProvider.
     */
    private Provider<MainThreadBus> mainThreadBusProvider;

    private Provider<Bus> busProvider;

    private Provider<AppPrefs> appPrefsProvider;

    private Provider<SignInApi> signInApiProvider;

    private Provider<ServiceApi> serviceApiProvider;

    private Provider<FeedbackApi> feedbackApiProvider;

    private Provider<FirebaseAnalytics> analyticsProvider;

    private Provider<DataManager> dataManagerProvider;

    private Provider<NotifySettings> notifySettingsProvider;

    private Provider<MailSessionManager> mailSessionManagerProvider;

    private Provider<SyncManager> syncManagerProvider;

    private Provider<ProviderSettingsLoader> providerSettingsLoaderProvider;

    private Provider<NetworkChecker> networkCheckerProvider;

    private Provider<AttachmentHelper> attachmentHelperProvider;

    private Provider<StartRouter> startRouterProvider;

    private Provider<MailService> mailServiceProvider;

    /**
     * Private, so components are made only through Builder.build, which has already checked that
     * the module is non-null. The module is both stored and passed on because getContext needs it
     * later.
     */
    private DaggerAppComponent(ApplicationModule applicationModule) {
        this.applicationModule = applicationModule;
        initialize(applicationModule);
    }

    /**
     * setModule must be called on the returned builder before build.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here. Each factory receives a provider field's value at create time, so a
     * provider must be assigned before any line that passes it on. Moving the dataManagerProvider
     * assignment below notifySettingsProvider would hand a null provider to NotifySettingsFactory.
     */
    private void initialize(final ApplicationModule applicationModule) {
        // Assigned first because mainThreadBusProvider wraps it. Since it is cached,
        // MDApplication, both services and both interceptors receive one and the same Bus object.
        this.busProvider = DoubleCheck.provider(EventBusFactory.create(applicationModule));
        this.contextProvider = ContextFactory.create(applicationModule);
        // The database chain runs helper, then manager, then the three stores. All three stores
        // are built from the one cached DatabaseManager provider, so any of them that asks for it
        // gets the same instance.
        this.databaseHelperProvider = DoubleCheck.provider(DatabaseHelperFactory.create(contextProvider));
        this.databaseManagerProvider = DoubleCheck.provider(DatabaseManagerFactory.create(databaseHelperProvider));
        this.accountStoreProvider = DoubleCheck.provider(AccountStoreFactory.create(databaseManagerProvider));
        this.messageStoreProvider = DoubleCheck.provider(MessageStoreFactory.create(databaseManagerProvider));
        this.attachmentDaoProvider = DoubleCheck.provider(AttachmentDaoFactory.create(databaseManagerProvider));
        this.mainThreadBusProvider = MainThreadBusFactory.create(busProvider);
        this.appPrefsProvider = DoubleCheck.provider(AppPrefsFactory.create(contextProvider));
        this.signInApiProvider = DoubleCheck.provider(SignInApiFactory.create(applicationModule));
        this.serviceApiProvider = DoubleCheck.provider(ServiceApiFactory.create(applicationModule));
        this.feedbackApiProvider = DoubleCheck.provider(FeedbackApiFactory.create(applicationModule));
        this.analyticsProvider = DoubleCheck.provider(FirebaseAnalyticsFactory.create(applicationModule));
        this.dataManagerProvider =
                DoubleCheck.provider(
                        DataManager_Factory.create(
                                accountStoreProvider,
                                messageStoreProvider,
                                attachmentDaoProvider,
                                mainThreadBusProvider,
                                appPrefsProvider,
                                signInApiProvider,
                                serviceApiProvider,
                                feedbackApiProvider,
                                analyticsProvider));
        // Needs dataManagerProvider, so it must stay after that assignment.
        this.notifySettingsProvider =
                DoubleCheck.provider(NotifySettingsFactory.create(contextProvider, dataManagerProvider));
        this.networkCheckerProvider = DoubleCheck.provider(NetworkCheckerFactory.create(contextProvider));
        // Takes no providers, so it has no ordering need of its own, but mailServiceProvider on
        // the next line is built from it.
        this.mailSessionManagerProvider = DoubleCheck.provider(MailSessionManagerFactory.getInstance());
        this.mailServiceProvider = DoubleCheck.provider(MailServiceFactory.create(mailSessionManagerProvider));
        // All six inputs are assigned earlier in this method, including networkCheckerProvider and
        // mailServiceProvider just above. Moving this block higher would pass null for them.
        this.syncManagerProvider =
                DoubleCheck.provider(
                        SyncManagerFactory.create(
                                contextProvider,
                                mainThreadBusProvider,
                                accountStoreProvider,
                                messageStoreProvider,
                                networkCheckerProvider,
                                mailServiceProvider));
        this.providerSettingsLoaderProvider = DoubleCheck.provider(ProviderSettingsLoaderFactory.create(contextProvider));
        this.attachmentHelperProvider = DoubleCheck.provider(AttachmentHelperFactory.create(contextProvider));
        // Not kept; no method of this component exposes it.
        DoubleCheck.provider(MailStorageFactory.create(contextProvider));
        // Needs dataManagerProvider, so it must stay after that assignment.
        this.startRouterProvider = DoubleCheck.provider(StartRouterFactory.create(contextProvider, dataManagerProvider));
    }

    /**
     * The first call on this component builds the DataManager. Later calls, from any thread,
     * return that same object, because DoubleCheck locks around creation.
     */
    @Override
    public DataManager getDataManager() {
        return dataManagerProvider.get();
    }

    /**
     * Uses neither contextProvider nor any cache, so each call asks the module again.
     */
    @Override
    public Context getContext() {
        return ContextFactory.proxyContext(applicationModule);
    }

    /**
     * Forwards to a private helper that changes syncService in place. The helper's returned
     * instance is not used.
     */
    @Override
    public void injectSyncService(SyncService syncService) {
        injectSyncService2(syncService);
    }

    @Override
    public Bus getBus() {
        return busProvider.get();
    }

    @Override
    public AttachmentHelper getAttachmentHelper() {
        return attachmentHelperProvider.get();
    }

    @Override
    public FirebaseAnalytics getAnalytics() {
        return analyticsProvider.get();
    }

    @Override
    public NotifySettings getNotifySettings() {
        return notifySettingsProvider.get();
    }

    @Override
    public AccountStore getAccountStore() {
        return accountStoreProvider.get();
    }

    /**
     * Delegates to a helper that sets only the event bus.
     */
    @Override
    public void injectNetworkInterceptor(NetworkInterceptor networkInterceptor) {
        injectNetworkInterceptor2(networkInterceptor);
    }

    @Override
    public NetworkChecker getNetworkChecker() {
        return networkCheckerProvider.get();
    }

    @Override
    public StartRouter getStartRouter() {
        return startRouterProvider.get();
    }

    /**
     * Delegates to a helper that sets only the event bus, the same cached bus given to
     * NetworkInterceptor.
     */
    @Override
    public void injectUnauthorisedInterceptor(UnauthorisedInterceptor unauthorisedInterceptor) {
        injectUnauthorisedInterceptor2(unauthorisedInterceptor);
    }

    /**
     * Delegates to injectMDApplication, which sets the bus, the DataManager and NotifySettings.
     */
    @Override
    public void injectApplication(MDApplication mdApplication) {
        injectMDApplication(mdApplication);
    }

    @Override
    public SyncManager getSyncManager() {
        return syncManagerProvider.get();
    }

    @Override
    public MessageStore getMessageStore() {
        return messageStoreProvider.get();
    }

    @Override
    public ProviderSettingsLoader getProviderSettingsLoader() {
        return providerSettingsLoaderProvider.get();
    }

    @Override
    public MailService getMailService() {
        return mailServiceProvider.get();
    }

    /**
     * Delegates to a helper that sets three members on the passed service.
     */
    @Override
    public void injectCheckInPayService(CheckInPayService checkInPayService) {
        injectCheckInPayService2(checkInPayService);
    }

    /**
     * The network helper set here is the cached NetworkChecker, which comes from the same provider
     * SyncManager is built from.
     */
    private CheckInPayService injectCheckInPayService2(CheckInPayService instance) {
        CheckInPayService_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
        CheckInPayService_MembersInjector.injectNetworkHelper(instance, networkCheckerProvider.get());
        CheckInPayService_MembersInjector.injectEventBus(instance, busProvider.get());
        return instance;
    }

    /**
     * Repeated calls, even with a different MDApplication, hand out the same bus, DataManager and
     * NotifySettings objects, because all three providers are DoubleCheck-wrapped.
     */
    private MDApplication injectMDApplication(MDApplication instance) {
        MDApplication_MembersInjector.injectEventBus(instance, busProvider.get());
        MDApplication_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
        MDApplication_MembersInjector.injectNotifySettings(instance, notifySettingsProvider.get());
        return instance;
    }

    /**
     * Only the event bus is set, and it goes through InterceptorBinder rather than a per-class
     * members injector.
     */
    private NetworkInterceptor injectNetworkInterceptor2(NetworkInterceptor instance) {
        InterceptorBinder.injectEventBus(instance, busProvider.get());
        return instance;
    }

    /**
     * The order is sync manager, then data manager, then bus. The first of these get() calls on a
     * fresh component also triggers the creation of that object.
     */
    private SyncService injectSyncService2(SyncService instance) {
        SyncService_MembersInjector.injectSyncManager(instance, syncManagerProvider.get());
        SyncService_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
        SyncService_MembersInjector.injectEventBus(instance, busProvider.get());
        return instance;
    }

    /**
     * Gets the same bus object as NetworkInterceptor, so both interceptors hold one Bus.
     */
    private UnauthorisedInterceptor injectUnauthorisedInterceptor2(UnauthorisedInterceptor instance) {
        UnauthorisedInterceptor_MembersInjector.injectEventBus(instance, busProvider.get());
        return instance;
    }

    /**
     * Holds the single required module until build is called.
     */
    public static final class Builder {
        private ApplicationModule applicationModule;

        private Builder() {
        }

        /**
         * Throws IllegalStateException if setModule was never called. Each call makes a new
         * component with fresh providers; for example, building twice yields two separate
         * DataManager instances.
         */
        public AppComponent build() {
            Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
            return new DaggerAppComponent(applicationModule);
        }

        /**
         * Rejects null immediately with a NullPointerException. A second call replaces the module
         * set by the first.
         */
        public Builder setModule(ApplicationModule module) {
            Preconditions.checkNotNull(module);
            this.applicationModule = module;
            return this;
        }
    }
}
