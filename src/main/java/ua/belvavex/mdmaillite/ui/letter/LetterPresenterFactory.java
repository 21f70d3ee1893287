package ua.belvavex.mdmaillite.ui.letter;

import javax.inject.a;

import ua.belvavex.mdmaillite.domain.DataManager;

/**
 * Provider for LetterPresenter that takes its DataManager from another provider.
 */
public final class LetterPresenterFactory implements a<LetterPresenter> {
  private final a<DataManager> providerDataManager;

  public LetterPresenterFactory(a<DataManager> providerDataManager) {
    this.providerDataManager = providerDataManager;
  }

  @Override
  public LetterPresenter get() {
    // Builds a new presenter on every call; nothing is cached here.
    return newInstance(providerDataManager.get());
  }

  public static LetterPresenterFactory create(a<DataManager> providerDataManager) {
    return new LetterPresenterFactory(providerDataManager);
  }

  public static LetterPresenter newInstance(DataManager dataManager) {
    return new LetterPresenter(dataManager);
  }
}
