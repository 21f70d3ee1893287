/*
 * Builds LetterListPresenter instances for dependency injection from four providers. Each get()
 * asks every provider once, in the order repository, connectivity, message store, sync, and passes
 * the results to newInstance, so every call produces a fresh presenter. create is a static entry
 * point that only wraps the providers. newInstance lets same-package code build the presenter
 * directly from ready dependencies through its package-level constructor.
 */
package ua.belvavex.mdmaillite.ui.letters_list;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.storage.MessageStore;
import ua.belvavex.mdmaillite.storage.NetworkChecker;
import ua.belvavex.mdmaillite.storage.SyncManager;

public final class LetterListPresenter_Factory implements Provider<LetterListPresenter> {
  private final javax.inject.Provider<DataManager> repositoryProvider;

  private final javax.inject.Provider<NetworkChecker> connectivityProvider;

  private final javax.inject.Provider<MessageStore> messageStoreProvider;

  private final javax.inject.Provider<SyncManager> syncProvider;

  public LetterListPresenter_Factory(
      javax.inject.Provider<DataManager> repositoryProvider,
      javax.inject.Provider<NetworkChecker> connectivityProvider,
      javax.inject.Provider<MessageStore> messageStoreProvider,
      javax.inject.Provider<SyncManager> syncProvider) {

    this.repositoryProvider = repositoryProvider;

    this.connectivityProvider = connectivityProvider;

    this.messageStoreProvider = messageStoreProvider;

    this.syncProvider = syncProvider;
  }

  @Override
  public LetterListPresenter get() {
    // Providers are queried at call time, not at construction, so dependencies resolve only when a
    // presenter is requested.
    return newInstance(
        repositoryProvider.get(), connectivityProvider.get(), messageStoreProvider.get(), syncProvider.get());
  }

  public static LetterListPresenter_Factory create(
      javax.inject.Provider<DataManager> repositoryProvider,
      javax.inject.Provider<NetworkChecker> connectivityProvider,
      javax.inject.Provider<MessageStore> messageStoreProvider,
      javax.inject.Provider<SyncManager> syncProvider) {
    return new LetterListPresenter_Factory(
        repositoryProvider, connectivityProvider, messageStoreProvider, syncProvider);
  }

  public static LetterListPresenter newInstance(
      DataManager repository,
      NetworkChecker connectivity,
      MessageStore messageStore,
      SyncManager syncService) {
    return new LetterListPresenter(repository, connectivity, messageStore, syncService);
  }
}
