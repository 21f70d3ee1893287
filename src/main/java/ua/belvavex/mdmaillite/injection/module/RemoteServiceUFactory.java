package ua.belvavex.mdmaillite.injection.module;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.data.remote.FeedbackApi;

/**
 * Adapts provideRemoteServiceU to Provider. Nothing is cached here, and each get() builds through
 * the module.
 */
public final class RemoteServiceUFactory implements Provider<FeedbackApi> {
  private final ApplicationModule module;

  public RemoteServiceUFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public FeedbackApi get() {
    return provideRemoteServiceU(module);
  }

  public static RemoteServiceUFactory create(ApplicationModule module) {
    return new RemoteServiceUFactory(module);
  }

  /**
   * Static entry point. Each call runs FeedbackApi.FeedbackFactory.createApi again.
   */
  public static FeedbackApi provideRemoteServiceU(ApplicationModule instance) {
    FeedbackApi api = instance.provideRemoteServiceU();
    dagger.a.b.d(api);
    return api;
  }
}
