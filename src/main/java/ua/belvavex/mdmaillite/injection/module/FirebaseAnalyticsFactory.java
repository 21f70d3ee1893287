/*
 * Provider that asks an ApplicationModule for the FirebaseAnalytics instance on every get call and
 * throws NullPointerException if the module returns null.
 */
package ua.belvavex.mdmaillite.injection.module;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FirebaseAnalyticsFactory implements Provider<FirebaseAnalytics> {
  private final ApplicationModule module;

  public FirebaseAnalyticsFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public FirebaseAnalytics get() {
    return provideFirebaseAnalytics(module);
  }

  public static FirebaseAnalyticsFactory create(ApplicationModule module) {
    return new FirebaseAnalyticsFactory(module);
  }

  /**
   * The module delegates to FirebaseAnalytics.getInstance with the application, so repeated calls
   * hand back the library's shared instance.
   */
  public static FirebaseAnalytics provideFirebaseAnalytics(ApplicationModule instance) {
    FirebaseAnalytics analytics = instance.provideFirebaseAnalytics();
    Preconditions.checkNotNull(analytics);
    return analytics;
  }
}
