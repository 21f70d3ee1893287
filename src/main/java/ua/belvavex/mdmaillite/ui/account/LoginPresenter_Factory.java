/*
 * Builds a new LoginPresenter on each get(), taking a DataManager from the held provider at that
 * moment; newInstance lets a caller that already holds a DataManager skip the provider.
 */
package ua.belvavex.mdmaillite.ui.account;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.domain.DataManager;

public final class LoginPresenter_Factory implements Provider<LoginPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public LoginPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public LoginPresenter get() {
    return newInstance(dataManagerProvider.get());
  }

  public static LoginPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new LoginPresenter_Factory(dataManagerProvider);
  }

  public static LoginPresenter newInstance(DataManager dataManager) {
    return new LoginPresenter(dataManager);
  }
}
