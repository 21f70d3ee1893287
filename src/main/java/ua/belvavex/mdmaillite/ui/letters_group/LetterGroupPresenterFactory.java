/*
 * Builds LetterGroupPresenter instances for injection. It keeps one provider per constructor
 * argument. On each get(), it asks every provider for a value and passes the four values to the
 * constructor. create wraps the providers, and newInstance builds a presenter from values already
 * in hand.
 */
package ua.belvavex.mdmaillite.ui.letters_group;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.storage.MessageStore;
import ua.belvavex.mdmaillite.storage.NetworkChecker;
import ua.belvavex.mdmaillite.storage.SyncManager;

public final class LetterGroupPresenterFactory implements Provider<LetterGroupPresenter> {
  /**
   * Providers are stored, not resolved, so each get() may receive fresh dependencies, depending on
   * each provider's scope.
   */
  private final Provider<DataManager> repositoryProvider;

  private final Provider<NetworkChecker> networkCheckerProvider;

  private final Provider<MessageStore> letterActionsProvider;

  private final Provider<SyncManager> syncUseCaseProvider;

  public LetterGroupPresenterFactory(Provider<DataManager> repositoryProvider,
      Provider<NetworkChecker> networkCheckerProvider, Provider<MessageStore> letterActionsProvider,
      Provider<SyncManager> syncUseCaseProvider) {
    this.repositoryProvider = repositoryProvider;
    this.networkCheckerProvider = networkCheckerProvider;
    this.letterActionsProvider = letterActionsProvider;
    this.syncUseCaseProvider = syncUseCaseProvider;
  }

  @Override public LetterGroupPresenter get() {
    // The argument order must match the constructor: repository, network checker, letter store,
    // sync manager.
    return newInstance(repositoryProvider.get(), networkCheckerProvider.get(), letterActionsProvider.get(), syncUseCaseProvider.get());
  }

  public static LetterGroupPresenterFactory create(Provider<DataManager> repositoryProvider,
      Provider<NetworkChecker> networkCheckerProvider, Provider<MessageStore> letterActionsProvider,
      Provider<SyncManager> syncUseCaseProvider) {
    return new LetterGroupPresenterFactory(repositoryProvider, networkCheckerProvider, letterActionsProvider, syncUseCaseProvider);
  }

  public static LetterGroupPresenter newInstance(DataManager repository, NetworkChecker networkChecker,
      MessageStore letterActions, SyncManager syncUseCase) {
    // The presenter's constructor is package-private, so creation from outside the package has to
    // go through this class.
    return new LetterGroupPresenter(repository, networkChecker, letterActions, syncUseCase);
  }
}
