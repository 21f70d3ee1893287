/*
 * Provider that builds a new AppPrefs on every get call, taking the Context from the supplied
 * provider at that moment; the static helpers let callers make the provider or an instance
 * directly.
 */
package ua.belvavex.mdmaillite.storage;

import android.content.Context;

import javax.inject.Provider;

public final class AppPrefsFactory implements Provider<AppPrefs> {
  private final Provider<Context> contextProvider;

  public AppPrefsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppPrefs get() {
    return newInstance(contextProvider.get());
  }

  public static AppPrefsFactory create(Provider<Context> contextProvider) {
    return new AppPrefsFactory(contextProvider);
  }

  public static AppPrefs newInstance(Context context) {
    return new AppPrefs(context);
  }
}
