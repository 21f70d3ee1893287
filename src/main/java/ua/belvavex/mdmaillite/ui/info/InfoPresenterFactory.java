/*
 * Builds InfoPresenter instances for the injection graph, taking DataManager from a provider.
 */
package ua.belvavex.mdmaillite.ui.info;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.domain.DataManager;

public final class InfoPresenterFactory implements Provider<InfoPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public InfoPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public InfoPresenter get() {
    // Each call makes a new presenter with whatever DataManager the provider gives at that moment.
    return newInstance(dataManagerProvider.get()
    );
  }

  public static InfoPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new InfoPresenterFactory(dataManagerProvider);
  }

  /**
   * Builds a presenter from a DataManager already at hand, with no provider involved.
   */
  public static InfoPresenter newInstance(DataManager dataManager) {
    return new InfoPresenter(dataManager);
  }
}
