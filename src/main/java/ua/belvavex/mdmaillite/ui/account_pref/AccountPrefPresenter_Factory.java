/*
 * Builds AccountPrefPresenter instances for injection. Each get() call resolves all three
 * dependencies from their providers and constructs a new presenter through newInstance. create
 * only wraps the providers, and newInstance builds a presenter from dependencies that are already
 * resolved.
 */
package ua.belvavex.mdmaillite.ui.account_pref;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.storage.AccountStore;
import ua.belvavex.mdmaillite.storage.SyncManager;
import ua.belvavex.mdmaillite.storage.NetworkChecker;

public final class AccountPrefPresenter_Factory implements Provider<AccountPrefPresenter> {
    private final Provider<AccountStore> accountStoreProvider;
    private final Provider<SyncManager> syncManagerProvider;
    private final Provider<NetworkChecker> networkStatusProvider;

    public AccountPrefPresenter_Factory(Provider<AccountStore> accountStoreProvider,
                                        Provider<SyncManager> syncManagerProvider,
                                        Provider<NetworkChecker> networkStatusProvider) {
        this.accountStoreProvider = accountStoreProvider;
        this.syncManagerProvider = syncManagerProvider;
        this.networkStatusProvider = networkStatusProvider;
    }

    public static AccountPrefPresenter_Factory create(Provider<AccountStore> accountStoreProvider,
                                                      Provider<SyncManager> syncManagerProvider,
                                                      Provider<NetworkChecker> networkStatusProvider) {
        return new AccountPrefPresenter_Factory(accountStoreProvider, syncManagerProvider, networkStatusProvider);
    }

    /**
     * This sits in the presenter's package, so it can reach the constructor, which has no access
     * modifier and is therefore package-private.
     */
    public static AccountPrefPresenter newInstance(AccountStore accountStore,
                                                   SyncManager syncManager,
                                                   NetworkChecker networkStatus) {
        return new AccountPrefPresenter(accountStore, syncManager, networkStatus);
    }

    @Override
    public AccountPrefPresenter get() {
        // The providers are read in constructor order: store, sync manager, then network checker.
        return newInstance(accountStoreProvider.get(), syncManagerProvider.get(), networkStatusProvider.get());
    }
}
