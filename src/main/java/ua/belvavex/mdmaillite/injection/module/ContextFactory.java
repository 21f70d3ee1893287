/*
 * Provider that asks an ApplicationModule for its context on every get call and rejects a null
 * result.
 */
package ua.belvavex.mdmaillite.injection.module;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextFactory implements Provider<Context> {
  private final ApplicationModule module;

  public ContextFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return proxyContext(module);
  }

  public static ContextFactory create(ApplicationModule module) {
    return new ContextFactory(module);
  }

  /**
   * Used by get; Dagger's Preconditions.checkNotNull throws NullPointerException if the module
   * returned null.
   */
  public static Context proxyContext(ApplicationModule instance) {
    Context context = instance.provideContext();
    Preconditions.checkNotNull(context);
    return context;
  }
}
