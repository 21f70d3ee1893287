/*
 * Wraps an Otto Bus so that events posted from any thread reach subscribers on the Android main
 * thread.
 */
package ua.belvavex.mdmaillite.util;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

import javax.inject.Inject;

public class MainThreadBus {

    private final Bus eventBus;

    @Inject
    public MainThreadBus(Bus bus) {
        eventBus = bus;
    }

    public void postToMainThread(final Object event) {
        // Delivery is queued even when called on the main thread, so subscribers run on a later
        // loop pass.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                eventBus.post(event);
            }
        });
    }
}
