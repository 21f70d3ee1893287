/*
 * Dependency-injection provider that builds a MainThreadBus around the Bus taken from the supplied
 * provider.
 */
package ua.belvavex.mdmaillite.util;

import com.squareup.otto.Bus;

import javax.inject.Provider;

public final class MainThreadBusFactory implements Provider<MainThreadBus> {
    private final Provider<Bus> provider;

    public MainThreadBusFactory(Provider<Bus> provider) {
        this.provider = provider;
    }

    public static MainThreadBusFactory create(Provider<Bus> provider) {
        return new MainThreadBusFactory(provider);
    }

    public static MainThreadBus provideMainThreadBus(Bus eventBus) {
        return new MainThreadBus(eventBus);
    }

    @Override
    public MainThreadBus get() {
        // Each call creates a fresh wrapper; whether the Bus inside is shared depends on the
        // supplied provider.
        return provideMainThreadBus(provider.get());
    }

}
