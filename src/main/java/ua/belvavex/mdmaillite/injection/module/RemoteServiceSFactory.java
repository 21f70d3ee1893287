package ua.belvavex.mdmaillite.injection.module;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.data.remote.SignInApi;

/**
 * Adapts provideRemoteServiceS to Provider. Nothing is cached here, and each get() builds through
 * the module.
 */
public final class RemoteServiceSFactory implements Provider<SignInApi> {
  private final ApplicationModule module;

  public RemoteServiceSFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public SignInApi get() {
    return provideRemoteServiceS(module);
  }

  public static RemoteServiceSFactory create(ApplicationModule module) {
    return new RemoteServiceSFactory(module);
  }

  /**
   * Static entry point. Each call runs SignInApi.ApiFactory.create again.
   */
  public static SignInApi provideRemoteServiceS(ApplicationModule instance) {
    SignInApi api = instance.provideRemoteServiceS();
    dagger.a.b.d(api);
    return api;
  }
}
