/*
 * Copies the event bus, analytics instance and presenter into MainActivity's package-visible
 * fields; each method sets one field and needs nothing from the others, so the order is free.
 */
package ua.belvavex.mdmaillite.ui.main;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.squareup.otto.Bus;

public final class MainActivityInjector {
  public static void injectBus(MainActivity instance, Bus eventBus) {
    instance.mEventBus = eventBus;
  }

  public static void injectAnalytics(MainActivity instance,
      FirebaseAnalytics firebaseAnalytics) {
    instance.mFirebaseAnalytics = firebaseAnalytics;
  }

  public static void injectPresenter(MainActivity instance, MainPresenter mainPresenter) {
    instance.mMainPresenter = mainPresenter;
  }
}
