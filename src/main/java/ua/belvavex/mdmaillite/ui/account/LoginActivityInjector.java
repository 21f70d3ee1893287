package ua.belvavex.mdmaillite.ui.account;

import com.google.firebase.analytics.FirebaseAnalytics;

import ua.belvavex.mdmaillite.storage.NetworkChecker;
import ua.belvavex.mdmaillite.storage.StartRouter;

/**
 * These writes bypass constructors. The activity's fields stay null until they run, and they must
 * remain non-private.
 */
public final class LoginActivityInjector {
    public static void injectLoginPresenter(LoginActivity instance, LoginPresenter loginPresenter) {
        instance.mLoginPresenter = loginPresenter;
    }

    public static void injectLauncherHelper(LoginActivity instance, StartRouter launcherHelper) {
        instance.mLauncherHelper = launcherHelper;
    }

    public static void injectFirebaseAnalytics(LoginActivity instance, FirebaseAnalytics firebaseAnalytics) {
        instance.mFirebaseAnalytics = firebaseAnalytics;
    }

    /**
     * The parameter type must match the field's declared type exactly.
     */
    public static void injectEventBus(LoginActivity instance, i.b.a.b eventBus) {
        instance.mEventBus = eventBus;
    }

    public static void injectNetworkHelper(LoginActivity instance, NetworkChecker networkHelper) {
        instance.mNetworkHelper = networkHelper;
    }
}
