package ua.belvavex.mdmaillite.storage;

import android.content.Context;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.domain.DataManager;

/**
 * Builds StartRouter instances for dependency injection. Each get call draws a Context and a
 * DataManager from their providers and passes both to the constructor through newInstance, so any
 * caching of those objects is up to the providers.
 */
public final class StartRouterFactory implements Provider<StartRouter> {
  private final Provider<Context> provider;

  private final Provider<DataManager> accountManagerProvider;

  public StartRouterFactory(Provider<Context> provider,
      Provider<DataManager> accountManagerProvider) {
    this.provider = provider;
    this.accountManagerProvider = accountManagerProvider;
  }

  public static StartRouterFactory create(Provider<Context> provider,
      Provider<DataManager> accountManagerProvider) {
    return new StartRouterFactory(provider, accountManagerProvider);
  }

  public static StartRouter newInstance(Context ctx, DataManager accountManager) {
    return new StartRouter(ctx, accountManager);
  }

  @Override
  public StartRouter get() {
    return newInstance(provider.get(), accountManagerProvider.get());
  }
}
