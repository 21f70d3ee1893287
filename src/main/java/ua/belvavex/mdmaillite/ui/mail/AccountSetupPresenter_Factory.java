/*
 * Builds AccountSetupPresenter instances from six javax.inject Providers, one for each constructor
 * dependency. get() asks every provider for a value on each call, so each call yields a new
 * presenter. create wraps a set of providers in a factory, and newInstance calls the
 * package-private constructor directly, which is allowed because this class is in the same
 * package.
 */
package ua.belvavex.mdmaillite.ui.mail;

import com.google.firebase.analytics.FirebaseAnalytics;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.storage.AccountStore;
import ua.belvavex.mdmaillite.storage.NetworkChecker;
import ua.belvavex.mdmaillite.storage.ProviderSettingsLoader;
import ua.belvavex.mdmaillite.storage.SyncManager;
import ua.belvavex.mdmaillite.data.remote.MailService;

public final class AccountSetupPresenter_Factory implements Provider<AccountSetupPresenter> {
  /**
   * The providers are held in the presenter constructor's parameter order, which get() and
   * newInstance keep when passing values on.
   */
  private final Provider<SyncManager> syncManagerProvider;

  private final Provider<AccountStore> accountCreatorProvider;

  private final Provider<NetworkChecker> networkMonitorProvider;

  private final Provider<ProviderSettingsLoader> accountLoaderProvider;

  private final Provider<MailService> remoteServiceProvider;

  private final Provider<FirebaseAnalytics> analyticsProvider;

  public AccountSetupPresenter_Factory(
      Provider<SyncManager> syncManagerProvider,
      Provider<AccountStore> accountCreatorProvider,
      Provider<NetworkChecker> networkMonitorProvider,
      Provider<ProviderSettingsLoader> accountLoaderProvider,
      Provider<MailService> remoteServiceProvider,
      Provider<FirebaseAnalytics> analyticsProvider) {
    this.syncManagerProvider = syncManagerProvider;
    this.accountCreatorProvider = accountCreatorProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.accountLoaderProvider = accountLoaderProvider;
    this.remoteServiceProvider = remoteServiceProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public AccountSetupPresenter get() {
    // Each call invokes every provider's get(); whether dependencies are shared between presenters
    // depends on those providers, not on this factory.
    return newInstance(
        syncManagerProvider.get(),
        accountCreatorProvider.get(),
        networkMonitorProvider.get(),
        accountLoaderProvider.get(),
        remoteServiceProvider.get(),
        analyticsProvider.get());
  }

  /**
   * Only forwards to the constructor; nothing is cached, so each call returns a separate factory.
   */
  public static AccountSetupPresenter_Factory create(
      Provider<SyncManager> syncManagerProvider,
      Provider<AccountStore> accountCreatorProvider,
      Provider<NetworkChecker> networkMonitorProvider,
      Provider<ProviderSettingsLoader> accountLoaderProvider,
      Provider<MailService> remoteServiceProvider,
      Provider<FirebaseAnalytics> analyticsProvider) {
    return new AccountSetupPresenter_Factory(
        syncManagerProvider,
        accountCreatorProvider,
        networkMonitorProvider,
        accountLoaderProvider,
        remoteServiceProvider,
        analyticsProvider);
  }

  /**
   * Builds a presenter from ready values without going through providers; the argument order must
   * match the constructor's.
   */
  public static AccountSetupPresenter newInstance(
      SyncManager syncManager,
      AccountStore accountCreator,
      NetworkChecker networkMonitor,
      ProviderSettingsLoader accountLoader,
      MailService remoteService,
      FirebaseAnalytics analytics) {
    return new AccountSetupPresenter(
        syncManager,
        accountCreator,
        networkMonitor,
        accountLoader,
        remoteService,
        analytics);
  }
}
