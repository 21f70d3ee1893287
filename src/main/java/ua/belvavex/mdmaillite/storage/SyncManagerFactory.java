/*
 * Provider that builds a SyncManager from six dependency providers. get() resolves every provider
 * afresh and passes the results to newInstance, which calls the constructor. Each get() therefore
 * yields a new manager with its own empty per-account state, and sharing one instance is up to
 * whoever holds the factory.
 */
package ua.belvavex.mdmaillite.storage;

import android.content.Context;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.data.remote.MailService;
import ua.belvavex.mdmaillite.util.MainThreadBus;

public final class SyncManagerFactory implements Provider<SyncManager> {
    /**
     * One provider per constructor parameter; none is resolved until get() runs.
     */
    private final Provider<Context> contextProvider;

    private final Provider<MainThreadBus> eventBusProvider;

    private final Provider<AccountStore> accountRepositoryProvider;

    private final Provider<MessageStore> mailRepositoryProvider;

    private final Provider<NetworkChecker> networkMonitorProvider;

    private final Provider<MailService> remoteServiceProvider;

    public SyncManagerFactory(Provider<Context> contextProvider, Provider<MainThreadBus> eventBusProvider, Provider<AccountStore> accountRepositoryProvider, Provider<MessageStore> mailRepositoryProvider, Provider<NetworkChecker> networkMonitorProvider, Provider<MailService> remoteServiceProvider) {
        this.contextProvider = contextProvider;
        this.eventBusProvider = eventBusProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.mailRepositoryProvider = mailRepositoryProvider;
        this.networkMonitorProvider = networkMonitorProvider;
        this.remoteServiceProvider = remoteServiceProvider;
    }

    @Override
    public SyncManager get() {
        // Resolves all six providers on every call, in the constructor's parameter order.
        return newInstance(contextProvider.get(), eventBusProvider.get(), accountRepositoryProvider.get(), mailRepositoryProvider.get(), networkMonitorProvider.get(), remoteServiceProvider.get());
    }

    public static SyncManagerFactory create(Provider<Context> contextProvider, Provider<MainThreadBus> eventBusProvider, Provider<AccountStore> accountRepositoryProvider, Provider<MessageStore> mailRepositoryProvider, Provider<NetworkChecker> networkMonitorProvider, Provider<MailService> remoteServiceProvider) {
        return new SyncManagerFactory(contextProvider, eventBusProvider, accountRepositoryProvider, mailRepositoryProvider, networkMonitorProvider, remoteServiceProvider);
    }

    /**
     * Skips the providers. The SyncManager constructor is package-private, so this factory must
     * stay in the storage package to reach it.
     */
    public static SyncManager newInstance(Context context, MainThreadBus eventBus, AccountStore accountRepository, MessageStore mailRepository, NetworkChecker networkMonitor, MailService remoteService) {
        return new SyncManager(context, eventBus, accountRepository, mailRepository, networkMonitor, remoteService);
    }
}
