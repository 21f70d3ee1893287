package ua.belvavex.mdmaillite.ui.account;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.domain.DataManager;

/**
 * Provider for SignOutPresenter. Each get() builds a new presenter.
 */
public final class SignOutPresenterFactory implements Provider {
  private final Provider<DataManager> dataManagerProvider;

  public SignOutPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public SignOutPresenter get() {
    return newInstance(dataManagerProvider.get());
  }

  public static SignOutPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new SignOutPresenterFactory(dataManagerProvider);
  }

  public static SignOutPresenter newInstance(DataManager dataManager) {
    return new SignOutPresenter(dataManager);
  }
}
