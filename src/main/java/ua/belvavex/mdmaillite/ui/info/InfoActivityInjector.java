/*
 * Assigns InfoActivity's two injected fields directly, which works because it shares the
 * activity's package.
 */
package ua.belvavex.mdmaillite.ui.info;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class InfoActivityInjector {
    public static void injectPresenter(InfoActivity instance, InfoPresenter presenter) {
        instance.mInfoPresenter = presenter;
    }

    public static void injectAnalytics(InfoActivity instance, FirebaseAnalytics firebaseAnalytics) {
        instance.mFirebaseAnalytics = firebaseAnalytics;
    }
}
