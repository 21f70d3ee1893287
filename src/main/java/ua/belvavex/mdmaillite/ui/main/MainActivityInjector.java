package ua.belvavex.mdmaillite.ui.main;

import com.google.firebase.analytics.FirebaseAnalytics;

import i.b.a.b;

/**
 * Assigns MainActivity's injected fields directly, so those fields must stay visible within this
 * package.
 */
public final class MainActivityInjector {
  public static void setEventBus(MainActivity instance, b eventBus) {
    instance.mEventBus = eventBus;
  }

  public static void setFirebaseAnalytics(MainActivity instance,
      FirebaseAnalytics firebaseAnalytics) {
    instance.mFirebaseAnalytics = firebaseAnalytics;
  }

  public static void setMainPresenter(MainActivity instance, MainPresenter mainPresenter) {
    instance.mMainPresenter = mainPresenter;
  }
}
