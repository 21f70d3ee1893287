/*
 * Injects a given Otto Bus into a NetworkInterceptor by assigning its eventBus field directly.
 */
package ua.belvavex.mdmaillite.data.remote;

import com.squareup.otto.Bus;

public final class InterceptorBinder {

    public static void injectEventBus(NetworkInterceptor interceptor, Bus eventBus) {
        interceptor.eventBus = eventBus;
    }
}
