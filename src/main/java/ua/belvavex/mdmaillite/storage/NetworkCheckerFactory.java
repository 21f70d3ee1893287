/*
 * Provider that creates a fresh NetworkChecker for each get call using the Context taken from the
 * given provider at that time; create and newInstance are static shortcuts for the provider and
 * for the checker.
 */
package ua.belvavex.mdmaillite.storage;

import android.content.Context;

import javax.inject.Provider;

public final class NetworkCheckerFactory implements Provider<NetworkChecker> {
  private final Provider<Context> contextProvider;

  public NetworkCheckerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkChecker get() {
    return newInstance(contextProvider.get());
  }

  public static NetworkCheckerFactory create(Provider<Context> contextProvider) {
    return new NetworkCheckerFactory(contextProvider);
  }

  public static NetworkChecker newInstance(Context context) {
    return new NetworkChecker(context);
  }
}
