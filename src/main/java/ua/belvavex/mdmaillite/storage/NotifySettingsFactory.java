/*
 * Provider that builds a new NotifySettings on every get call, taking the Context and the
 * DataManager from their providers at that moment and passing them to the constructor in that
 * order; create wraps the two providers, and newInstance builds a settings object from values
 * already in hand.
 */
package ua.belvavex.mdmaillite.storage;

import android.content.Context;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.domain.DataManager;

public final class NotifySettingsFactory implements Provider<NotifySettings> {
  private final Provider<Context> contextProvider;

  private final Provider<DataManager> userProvider;

  public NotifySettingsFactory(Provider<Context> contextProvider,
      Provider<DataManager> userProvider) {
    this.contextProvider = contextProvider;
    this.userProvider = userProvider;
  }

  @Override
  public NotifySettings get() {
    return newInstance(contextProvider.get(), userProvider.get());
  }

  public static NotifySettingsFactory create(Provider<Context> contextProvider,
      Provider<DataManager> userProvider) {
    return new NotifySettingsFactory(contextProvider, userProvider);
  }

  public static NotifySettings newInstance(Context context, DataManager user) {
    return new NotifySettings(context, user);
  }
}
