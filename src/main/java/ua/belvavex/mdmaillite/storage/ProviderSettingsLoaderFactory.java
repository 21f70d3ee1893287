package ua.belvavex.mdmaillite.storage;

import android.content.Context;

import javax.inject.Provider;

/**
 * Builds ProviderSettingsLoader instances for dependency injection, taking a fresh Context from
 * the supplied provider on each get call and passing it to the constructor through newInstance.
 */
public final class ProviderSettingsLoaderFactory implements Provider<ProviderSettingsLoader> {
  private final Provider<Context> provider;

  public ProviderSettingsLoaderFactory(Provider<Context> provider) {
    this.provider = provider;
  }

  public static ProviderSettingsLoaderFactory create(Provider<Context> provider) {
    return new ProviderSettingsLoaderFactory(provider);
  }

  public static ProviderSettingsLoader newInstance(Context context) {
    return new ProviderSettingsLoader(context);
  }

  @Override
  public ProviderSettingsLoader get() {
    return newInstance(provider.get());
  }
}
