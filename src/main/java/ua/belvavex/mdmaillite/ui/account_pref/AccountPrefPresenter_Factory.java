package ua.belvavex.mdmaillite.ui.account_pref;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.storage.AccountStore;
import ua.belvavex.mdmaillite.storage.SyncManager;
import ua.belvavex.mdmaillite.storage.NetworkChecker;

/**
 * Builds a new presenter on every get(). It pulls each dependency from its provider at that
 * moment.
 */
public final class AccountPrefPresenter_Factory implements Provider<AccountPrefPresenter> {
    private final Provider<AccountStore> accountServiceProvider;
    private final Provider<SyncManager> accountStoreProvider;
    private final Provider<NetworkChecker> networkStatusProvider;

    public AccountPrefPresenter_Factory(Provider<AccountStore> accountServiceProvider,
                                        Provider<SyncManager> accountStoreProvider,
                                        Provider<NetworkChecker> networkStatusProvider) {
        this.accountServiceProvider = accountServiceProvider;
        this.accountStoreProvider = accountStoreProvider;
        this.networkStatusProvider = networkStatusProvider;
    }

    public static AccountPrefPresenter_Factory create(Provider<AccountStore> accountServiceProvider,
                                                      Provider<SyncManager> accountStoreProvider,
                                                      Provider<NetworkChecker> networkStatusProvider) {
        return new AccountPrefPresenter_Factory(accountServiceProvider, accountStoreProvider, networkStatusProvider);
    }

    /**
     * The argument order must match the presenter constructor: AccountStore, SyncManager,
     * NetworkChecker.
     */
    public static AccountPrefPresenter newInstance(AccountStore accountService,
                                                   SyncManager accountStore,
                                                   NetworkChecker networkStatus) {
        return new AccountPrefPresenter(accountService, accountStore, networkStatus);
    }

    @Override
    public AccountPrefPresenter get() {
        // Nothing is cached here, so each call yields a distinct presenter.
        return newInstance(accountServiceProvider.get(), accountStoreProvider.get(), networkStatusProvider.get());
    }
}
