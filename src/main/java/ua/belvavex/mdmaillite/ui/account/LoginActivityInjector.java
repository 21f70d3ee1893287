/*
 * Static helpers that fill LoginActivity's package-visible fields with its presenter, router,
 * analytics, event bus and network checker, one method for each field. Each helper writes the
 * field directly, so the activity's field names and their visibility must stay as they are for
 * these helpers to compile.
 */
package ua.belvavex.mdmaillite.ui.account;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.otto.Bus;

import ua.belvavex.mdmaillite.storage.NetworkChecker;
import ua.belvavex.mdmaillite.storage.StartRouter;

public final class LoginActivityInjector {
    public static void injectPresenter(LoginActivity instance, LoginPresenter loginPresenter) {
        instance.mLoginPresenter = loginPresenter;
    }

    public static void injectStartRouter(LoginActivity instance, StartRouter launcherHelper) {
        instance.mLauncherHelper = launcherHelper;
    }

    public static void injectAnalytics(LoginActivity instance, FirebaseAnalytics firebaseAnalytics) {
        instance.mFirebaseAnalytics = firebaseAnalytics;
    }

    public static void injectBus(LoginActivity instance, Bus eventBus) {
        instance.mEventBus = eventBus;
    }

    public static void injectNetworkChecker(LoginActivity instance, NetworkChecker networkHelper) {
        instance.mNetworkHelper = networkHelper;
    }
}
