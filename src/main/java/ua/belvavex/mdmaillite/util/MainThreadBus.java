package ua.belvavex.mdmaillite.util;

import android.os.Handler;
import android.os.Looper;

import javax.inject.Inject;

public class MainThreadBus {

    private final i.b.a.b eventBus;

    @Inject
    public MainThreadBus(i.b.a.b bus) {
        eventBus = bus;
    }

    /**
     * Delivery is queued on the main looper, so it runs after this call returns, even when called
     * from the main thread.
     */
    public void postToMainThread(final Object event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                eventBus.i(event);
            }
        });
    }
}
