package ua.belvavex.mdmaillite.ui.account_list;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.storage.NotifySettings;

/**
 * Each get() call builds a new AccountListPresenter from whatever the two providers return at that
 * moment.
 */
public final class AccountListPresenter_Factory implements Provider<AccountListPresenter> {
    private final Provider<DataManager> repositoryProvider;
    private final Provider<NotifySettings> securitySettingsProvider;

    public AccountListPresenter_Factory(Provider<DataManager> repositoryProvider,
            Provider<NotifySettings> securitySettingsProvider) {
        this.repositoryProvider = repositoryProvider;
        this.securitySettingsProvider = securitySettingsProvider;
    }

    public static AccountListPresenter_Factory create(Provider<DataManager> repositoryProvider,
            Provider<NotifySettings> securitySettingsProvider) {
        return new AccountListPresenter_Factory(repositoryProvider, securitySettingsProvider);
    }

    /**
     * Builds a presenter from dependencies that are already resolved, without going through the
     * providers.
     */
    public static AccountListPresenter newInstance(DataManager dataManager, NotifySettings securitySettings) {
        return new AccountListPresenter(dataManager, securitySettings);
    }

    @Override
    public AccountListPresenter get() {
        return newInstance(repositoryProvider.get(), securitySettingsProvider.get());
    }
}
