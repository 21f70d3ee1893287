/*
 * Builds AccountListPresenter instances for dependency injection. get() asks each Provider for a
 * dependency on every call and passes both to newInstance, which can reach the package-private
 * constructor because it sits in the same package. create only wraps the two providers.
 */
package ua.belvavex.mdmaillite.ui.account_list;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.storage.NotifySettings;

public final class AccountListPresenter_Factory implements Provider<AccountListPresenter> {
    private final Provider<DataManager> repositoryProvider;
    private final Provider<NotifySettings> notifySettingsProvider;

    public AccountListPresenter_Factory(Provider<DataManager> repositoryProvider,
            Provider<NotifySettings> notifySettingsProvider) {
        this.repositoryProvider = repositoryProvider;
        this.notifySettingsProvider = notifySettingsProvider;
    }

    public static AccountListPresenter_Factory create(Provider<DataManager> repositoryProvider,
            Provider<NotifySettings> notifySettingsProvider) {
        return new AccountListPresenter_Factory(repositoryProvider, notifySettingsProvider);
    }

    /**
     * Lets callers build a presenter from dependencies they already hold, without going through
     * the providers.
     */
    public static AccountListPresenter newInstance(DataManager dataManager, NotifySettings notifySettings) {
        return new AccountListPresenter(dataManager, notifySettings);
    }

    @Override
    public AccountListPresenter get() {
        return newInstance(repositoryProvider.get(), notifySettingsProvider.get());
    }
}
