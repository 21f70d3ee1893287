/*
 * Wraps one ApplicationModule so FeedbackApi can be obtained per instance through get() or
 * statically through provideFeedbackApi; both paths call the module's provideFeedbackApi and
 * refuse a null result.
 */
package ua.belvavex.mdmaillite.injection.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.data.remote.FeedbackApi;

/**
 * Adapts provideFeedbackApi to Provider. Nothing is cached here, and each get() builds through
 * the module.
 */
public final class FeedbackApiFactory implements Provider<FeedbackApi> {
  private final ApplicationModule module;

  public FeedbackApiFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public FeedbackApi get() {
    return provideFeedbackApi(module);
  }

  public static FeedbackApiFactory create(ApplicationModule module) {
    return new FeedbackApiFactory(module);
  }

  public static FeedbackApi provideFeedbackApi(ApplicationModule instance) {
    FeedbackApi api = instance.provideFeedbackApi();
    // A module that returns null fails here with a NullPointerException instead of at a later
    // caller.
    Preconditions.checkNotNull(api);
    return api;
  }
}
