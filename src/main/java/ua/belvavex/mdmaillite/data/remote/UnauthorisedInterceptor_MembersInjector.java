/*
 * Writes the given bus into the interceptor's eventBus field, replacing any earlier one.
 */
package ua.belvavex.mdmaillite.data.remote;

import com.squareup.otto.Bus;

public final class UnauthorisedInterceptor_MembersInjector {
    public static void injectEventBus(UnauthorisedInterceptor instance, Bus eventBus) {
        instance.eventBus = eventBus;
    }
}
