/*
 * Assigns the analytics instance into WebFragment's package-private field, so it must share
 * WebFragment's package.
 */
package ua.belvavex.mdmaillite.ui.content;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class WebFragmentInjector {
  public static void injectAnalytics(WebFragment instance,
      FirebaseAnalytics firebaseAnalytics) {
    instance.mFirebaseAnalytics = firebaseAnalytics;
  }
}
