package ua.belvavex.mdmaillite.util;

import javax.inject.Provider;

/**
 * Builds a MainThreadBus around the bus taken from the provider.
 */
public final class MainThreadBusFactory implements Provider {
    private final Provider<i.b.a.b> provider;

    public MainThreadBusFactory(Provider<i.b.a.b> provider) {
        this.provider = provider;
    }

    public static MainThreadBusFactory create(Provider<i.b.a.b> provider) {
        return new MainThreadBusFactory(provider);
    }

    public static MainThreadBus provideMainThreadBus(i.b.a.b eventBus) {
        return new MainThreadBus(eventBus);
    }

    /**
     * Each call creates a new MainThreadBus; whether they share one bus depends on the provider.
     */
    @Override
    public MainThreadBus get() {
        return provideMainThreadBus(provider.get());
    }

}
