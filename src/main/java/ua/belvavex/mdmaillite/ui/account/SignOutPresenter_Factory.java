/*
 * Supplies SignOutPresenter instances: get() asks the held DataManager provider for a manager and
 * passes it to newInstance, which calls the constructor. create and the public constructor produce
 * the same factory.
 */
package ua.belvavex.mdmaillite.ui.account;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.domain.DataManager;

/**
 * Provider for SignOutPresenter. Each get() builds a new presenter.
 */
public final class SignOutPresenter_Factory implements Provider<SignOutPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public SignOutPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public SignOutPresenter get() {
    return newInstance(dataManagerProvider.get());
  }

  public static SignOutPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new SignOutPresenter_Factory(dataManagerProvider);
  }

  public static SignOutPresenter newInstance(DataManager dataManager) {
    return new SignOutPresenter(dataManager);
  }
}
