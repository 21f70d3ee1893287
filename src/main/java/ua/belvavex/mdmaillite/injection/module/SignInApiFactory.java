/*
 * Wraps one ApplicationModule so SignInApi can be obtained per instance through get() or
 * statically through provideSignInApi; both paths call the module and refuse a null result.
 */
package ua.belvavex.mdmaillite.injection.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.data.remote.SignInApi;

/**
 * Adapts provideSignInApi to Provider. Nothing is cached here, and each get() builds through
 * the module.
 */
public final class SignInApiFactory implements Provider<SignInApi> {
  private final ApplicationModule module;

  public SignInApiFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public SignInApi get() {
    return provideSignInApi(module);
  }

  public static SignInApiFactory create(ApplicationModule module) {
    return new SignInApiFactory(module);
  }

  public static SignInApi provideSignInApi(ApplicationModule instance) {
    SignInApi api = instance.provideSignInApi();
    // A module that returns null fails here with a NullPointerException instead of at a later
    // caller.
    Preconditions.checkNotNull(api);
    return api;
  }
}
