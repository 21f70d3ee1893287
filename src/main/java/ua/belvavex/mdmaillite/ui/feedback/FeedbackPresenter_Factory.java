/*
 * Supplies FeedbackPresenter instances for dependency injection. Each get call pulls a DataManager
 * and a NetworkChecker from their providers and builds a new presenter; create wraps the
 * providers, and newInstance calls the constructor directly.
 */
package ua.belvavex.mdmaillite.ui.feedback;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.storage.NetworkChecker;

public final class FeedbackPresenter_Factory implements Provider<FeedbackPresenter> {
  private final Provider<DataManager> repositoryProvider;

  private final Provider<NetworkChecker> networkMonitorProvider;

  public FeedbackPresenter_Factory(Provider<DataManager> repositoryProvider,
      Provider<NetworkChecker> networkMonitorProvider) {
    this.repositoryProvider = repositoryProvider;
    this.networkMonitorProvider = networkMonitorProvider;
  }

  @Override
  public FeedbackPresenter get() {
    // Builds a new presenter on every call, from whatever instances the providers return at that
    // moment.
    return newInstance(repositoryProvider.get(), networkMonitorProvider.get());
  }

  public static FeedbackPresenter_Factory create(Provider<DataManager> repositoryProvider,
      Provider<NetworkChecker> networkMonitorProvider) {
    return new FeedbackPresenter_Factory(repositoryProvider, networkMonitorProvider);
  }

  public static FeedbackPresenter newInstance(DataManager repository,
      NetworkChecker networkMonitor) {
    return new FeedbackPresenter(repository, networkMonitor);
  }
}
