package ua.belvavex.mdmaillite.injection.module;

import android.content.Context;

import javax.inject.Provider;

/**
 * Adapts ApplicationModule.provideContext to Provider. It keeps no cache, so each get() asks the
 * module again.
 */
public final class ContextFactory implements Provider<Context> {
  private final ApplicationModule module;

  public ContextFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ContextFactory create(ApplicationModule module) {
    return new ContextFactory(module);
  }

  /**
   * Static form lets callers obtain the value without creating a factory instance.
   */
  public static Context provideContext(ApplicationModule instance) {
    Context context = instance.provideContext();
    dagger.a.b.d(context);
    return context;
  }
}
