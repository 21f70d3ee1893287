/*
 * Wraps one ApplicationModule so ServiceApi can be obtained per instance through get() or
 * statically through provideServiceApi; both paths call the module's provideServiceApi and refuse
 * a null result.
 */
package ua.belvavex.mdmaillite.injection.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.data.remote.ServiceApi;

/**
 * Adapts provideServiceApi to Provider. Nothing is cached here, and each get() builds through
 * the module.
 */
public final class ServiceApiFactory implements Provider<ServiceApi> {
  private final ApplicationModule module;

  public ServiceApiFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ServiceApi get() {
    return provideServiceApi(module);
  }

  public static ServiceApiFactory create(ApplicationModule module) {
    return new ServiceApiFactory(module);
  }

  public static ServiceApi provideServiceApi(ApplicationModule instance) {
    ServiceApi api = instance.provideServiceApi();
    // A module that returns null fails here with a NullPointerException instead of at a later
    // caller.
    Preconditions.checkNotNull(api);
    return api;
  }
}
