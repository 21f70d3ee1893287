/*
 * Provider that builds a new MailStorage from a Context taken from the wrapped provider on each
 * get call. The static create wraps a context provider, and newInstance calls the constructor
 * directly.
 */
package ua.belvavex.mdmaillite.storage;

import android.content.Context;

import javax.inject.Provider;

public final class MailStorageFactory implements Provider<MailStorage> {
  private final Provider<Context> contextProvider;

  public MailStorageFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MailStorage get() {
    return newInstance(contextProvider.get());
  }

  public static MailStorageFactory create(Provider<Context> contextProvider) {
    return new MailStorageFactory(contextProvider);
  }

  public static MailStorage newInstance(Context context) {
    return new MailStorage(context);
  }
}
