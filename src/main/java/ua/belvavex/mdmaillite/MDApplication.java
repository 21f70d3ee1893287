package ua.belvavex.mdmaillite;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import events.bus.core.EventBus;
import events.bus.core.Subscribe;

import javax.inject.Inject;

import logging.core.Logger;

import reactive.android.schedulers.AndroidSchedulers;
import reactive.schedulers.Schedulers;

import support.multidex.MultiDexApp;
import support.multidex.MultiDexInstaller;

import ua.belvavex.mdmaillite.component.AppComponent;
import ua.belvavex.mdmaillite.component.DaggerAppComponent;
import ua.belvavex.mdmaillite.domain.AuthenticationErrorEvent;
import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.domain.PayExpiredEvent;
import ua.belvavex.mdmaillite.storage.NotifySettings;
import ua.belvavex.mdmaillite.injection.module.ApplicationModule;
import ua.belvavex.mdmaillite.ui.account.LoginActivity;
import ua.belvavex.mdmaillite.ui.info.InfoActivity;

public class MDApplication extends MultiDexApp {

    @Inject
    NotifySettings mNotifyHelper;
    @Inject
    DataManager mDataManager;
    @Inject
    EventBus mEventBus;
    AppComponent appComponent;

    public static MDApplication from(Context context) {
        return (MDApplication) context.getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDexInstaller.install(this);
    }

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
        mDataManager.signOut()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MDApplication.this::startLoginScreen);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
        MobileAds.initialize(this);
        Logger.debug("MDApplication init");

        getAppComponent().inject(this);
        mEventBus.register(this);
        mNotifyHelper.init();
    }

    @Subscribe
    public void onPayExpired(PayExpiredEvent event) {
        startActivity(InfoActivity.newIntentWithFlags(this, true, true));
    }

    private void startLoginScreen() {
        Intent intent = LoginActivity.newIntent(this, true, getString(R.string.authentication_message));
        startActivity(intent);
    }
}
