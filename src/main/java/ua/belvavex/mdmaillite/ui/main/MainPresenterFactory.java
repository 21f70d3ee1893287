/*
 * Builds MainPresenter instances for injection. get pulls a DataManager and a MainThreadBus from
 * their providers on every call and hands them to newInstance, which always constructs a new
 * presenter; create is a static shortcut to the constructor.
 */
package ua.belvavex.mdmaillite.ui.main;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.util.MainThreadBus;

public final class MainPresenterFactory implements Provider<MainPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<MainThreadBus> eventBusProvider;

  public MainPresenterFactory(Provider<DataManager> dataManagerProvider,
      Provider<MainThreadBus> eventBusProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public MainPresenter get() {
    return newInstance(dataManagerProvider.get(), eventBusProvider.get());
  }

  public static MainPresenterFactory create(Provider<DataManager> dataManagerProvider,
      Provider<MainThreadBus> eventBusProvider) {
    return new MainPresenterFactory(dataManagerProvider, eventBusProvider);
  }

  /**
   * Lets callers that already hold both dependencies build a presenter without going through
   * providers.
   */
  public static MainPresenter newInstance(DataManager dataManager, MainThreadBus eventBus) {
    return new MainPresenter(dataManager, eventBus);
  }
}
