package ua.belvavex.mdmaillite.data.remote;

import i.b.a.b;

/**
 * Assigns the eventBus field directly. The field is package-private, so this class must stay in
 * the same package.
 */
public final class UnauthorisedInterceptorMembersInjector {
    public static void injectEventBus(UnauthorisedInterceptor instance, b eventBus) {
        instance.eventBus = eventBus;
    }
}
