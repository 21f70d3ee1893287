package ua.belvavex.mdmaillite.data.remote;

import i.b.a.b;

public final class InterceptorBinder {

    /**
     * Writes the interceptor's eventBus field directly, replacing any value already set.
     */
    public static void injectEventBus(NetworkInterceptor interceptor, b eventBus) {
        interceptor.eventBus = eventBus;
    }
}
