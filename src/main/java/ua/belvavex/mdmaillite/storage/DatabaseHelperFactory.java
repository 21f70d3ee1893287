/*
 * Provider that constructs a fresh DatabaseHelper on each get() call from a Context taken from its
 * provider; create wraps a provider, and newInstance takes the Context directly.
 */
package ua.belvavex.mdmaillite.storage;

import android.content.Context;

import javax.inject.Provider;

public final class DatabaseHelperFactory implements Provider<DatabaseHelper> {
    private final Provider<Context> contextProvider;

    public DatabaseHelperFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public DatabaseHelper get() {
        return newInstance(contextProvider.get());
    }

    public static DatabaseHelperFactory create(Provider<Context> contextProvider) {
        return new DatabaseHelperFactory(contextProvider);
    }

    public static DatabaseHelper newInstance(Context context) {
        return new DatabaseHelper(context);
    }
}
