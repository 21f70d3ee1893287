/*
 * Supplies LetterPresenter instances for injection. get resolves a DataManager from the provider
 * on every call and returns a new presenter, so two calls never share one. newInstance skips the
 * provider and calls the package-private constructor directly.
 */
package ua.belvavex.mdmaillite.ui.letter;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.domain.DataManager;

public final class LetterPresenterFactory implements Provider<LetterPresenter> {
  private final Provider<DataManager> providerDataManager;

  public LetterPresenterFactory(Provider<DataManager> providerDataManager) {
    this.providerDataManager = providerDataManager;
  }

  @Override
  public LetterPresenter get() {
    return newInstance(providerDataManager.get());
  }

  public static LetterPresenterFactory create(Provider<DataManager> providerDataManager) {
    return new LetterPresenterFactory(providerDataManager);
  }

  public static LetterPresenter newInstance(DataManager dataManager) {
    return new LetterPresenter(dataManager);
  }
}
