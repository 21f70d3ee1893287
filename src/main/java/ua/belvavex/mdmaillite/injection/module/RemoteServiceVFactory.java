package ua.belvavex.mdmaillite.injection.module;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.data.remote.ServiceApi;

/**
 * Adapts provideRemoteServiceV to Provider. Nothing is cached here, and each get() builds through
 * the module.
 */
public final class RemoteServiceVFactory implements Provider<ServiceApi> {
  private final ApplicationModule module;

  public RemoteServiceVFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ServiceApi get() {
    return provideRemoteServiceV(module);
  }

  public static RemoteServiceVFactory create(ApplicationModule module) {
    return new RemoteServiceVFactory(module);
  }

  /**
   * Static entry point. Each call runs ServiceApi.ServiceFactory.createApi again.
   */
  public static ServiceApi provideRemoteServiceV(ApplicationModule instance) {
    ServiceApi api = instance.provideRemoteServiceV();
    dagger.a.b.d(api);
    return api;
  }
}
