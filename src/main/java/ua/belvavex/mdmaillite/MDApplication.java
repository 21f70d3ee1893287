/*
 * Application entry point that starts crash reporting, analytics and ads, builds the dependency
 * graph, injects its own fields, then listens on the event bus. An authentication error triggers
 * sign-out followed by the login screen, and a pay-expired event opens the info screen.
 */
package ua.belvavex.mdmaillite;

import android.content.Context;
import android.content.Intent;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import ua.belvavex.mdmaillite.component.AppComponent;
import ua.belvavex.mdmaillite.component.DaggerAppComponent;
import ua.belvavex.mdmaillite.domain.AuthenticationErrorEvent;
import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.domain.PayExpiredEvent;
import ua.belvavex.mdmaillite.storage.NotifySettings;
import ua.belvavex.mdmaillite.injection.module.ApplicationModule;
import ua.belvavex.mdmaillite.ui.account.LoginActivity;
import ua.belvavex.mdmaillite.ui.info.InfoActivity;

public class MDApplication extends MultiDexApplication {

    @Inject
    NotifySettings mNotifySettings;
    @Inject
    DataManager mDataManager;
    @Inject
    Bus mEventBus;
    AppComponent appComponent;

    /**
     * Casts the application context, so it throws ClassCastException when the running application
     * is not MDApplication.
     */
    public static MDApplication from(Context context) {
        return (MDApplication) context.getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Builds the component lazily on the first call and reuses it afterwards.
     */
    public AppComponent getAppComponent() {
        if (appComponent == null) {
            appComponent = DaggerAppComponent.builder()
                    .setModule(new ApplicationModule(this))
                    .build();
        }

        return appComponent;
    }

    @Subscribe
    public void onAuthenticationError(AuthenticationErrorEvent event) {
        // Sign-out runs on the io scheduler; the login screen opens on the main thread only after
        // it completes, and failures are only logged.
        mDataManager.signOut()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MDApplication.this::startLoginScreen,
                        e -> Timber.e(e, "onAuthenticationError"));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
        MobileAds.initialize(this);
        Timber.d("MDApplication init");

        // Must come before the next two lines, because the bus and settings fields stay null until
        // injection fills them.
        getAppComponent().injectApplication(this);
        // Registering lets the @Subscribe handlers in this class receive events.
        mEventBus.register(this);
        mNotifySettings.applyDefaults();
    }

    @Subscribe
    public void onPayExpired(PayExpiredEvent event) {
        // Opens the info screen when a PayExpiredEvent reaches this bus.
        startActivity(InfoActivity.newIntentWithFlags(this, true, true));
    }

    private void startLoginScreen() {
        Intent intent = LoginActivity.newIntentWithPopup(this, true, getString(R.string.authentication_message));
        startActivity(intent);
    }
}
