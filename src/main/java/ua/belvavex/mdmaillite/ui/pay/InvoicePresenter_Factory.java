/*
 * Builds InvoicePresenter instances for dependency injection. Each get() pulls a DataManager and a
 * MailService from their providers and passes them to the constructor, so every call yields a new
 * presenter.
 */
package ua.belvavex.mdmaillite.ui.pay;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.data.remote.MailService;
import ua.belvavex.mdmaillite.domain.DataManager;

public final class InvoicePresenter_Factory implements Provider<InvoicePresenter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<MailService> apiServiceProvider;

  public InvoicePresenter_Factory(
      Provider<DataManager> dataManagerProvider, Provider<MailService> apiServiceProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public InvoicePresenter get() {
    return newInstance(dataManagerProvider.get(), apiServiceProvider.get());
  }

  /**
   * Only wraps the providers; no presenter is made until get() is called.
   */
  public static InvoicePresenter_Factory create(
      Provider<DataManager> dataManagerProvider, Provider<MailService> apiServiceProvider) {
    return new InvoicePresenter_Factory(dataManagerProvider, apiServiceProvider);
  }

  public static InvoicePresenter newInstance(DataManager dataManager, MailService apiService) {
    return new InvoicePresenter(dataManager, apiService);
  }
}
