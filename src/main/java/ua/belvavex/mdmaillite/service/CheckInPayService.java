/*
 * Background service that periodically refetches the user's profile and stops itself once the
 * profile is no longer premium. onCreate injects dependencies, registers on the event bus and
 * starts a timer that runs the check at once and then every 30 minutes on the timer's thread. Each
 * run skips when offline, otherwise replaces any earlier fetch with a new one on the IO scheduler.
 * A non-premium profile or a SyncEvent leads to stopSelf, and onDestroy then cancels the timer and
 * the pending fetch.
 */
package ua.belvavex.mdmaillite.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import ua.belvavex.mdmaillite.MDApplication;
import ua.belvavex.mdmaillite.data.model.mdo.LoginSession;
import ua.belvavex.mdmaillite.data.remote.UnauthorisedInterceptor;
import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.domain.SyncEvent;
import ua.belvavex.mdmaillite.storage.NetworkChecker;
import ua.belvavex.mdmaillite.util.RxUtils;
import ua.belvavex.mdmaillite.util.ServiceUtils;

public class CheckInPayService extends Service {
    /**
     * Created in onCreate and nulled in onDestroy; a cancelled Timer cannot be scheduled again, so
     * a new one is made each time.
     */
    private Timer timer;
    private final PayTimerTask payTimerTask = new PayTimerTask();
    /**
     * 30 minutes, i.e. 1,800,000 ms between the starts of consecutive checks under fixed-rate
     * scheduling.
     */
    private static long syncIntervalMillis = TimeUnit.MINUTES.toMillis(30);

    /**
     * Current profile fetch, written on the timer thread on each run and unsubscribed in onDestroy
     * so a late result is not delivered.
     */
    private Subscription subscription;
    @Inject
    Bus mEventBus;
    @Inject
    DataManager mDataManager;
    @Inject
    NetworkChecker mNetworkHelper;

    private class PayTimerTask extends TimerTask {
        @Override
        public void run() {
            // Offline runs are only logged; the next attempt waits for the next tick, up to 30
            // minutes later.
            if (!mNetworkHelper.isNetworkAvailable()) {
                Timber.d("PayTimerTask.run - Connection not available");
                FirebaseCrashlytics.getInstance().log("PayTimerTask.run - Connection not available");
                return;
            }

            Timber.d("PayTimerTask.run - Starting run...");
            // Drops a still-active fetch from an earlier tick so at most one profile request is
            // live.
            RxUtils.unsubscribeIfActive(subscription);
            subscription = mDataManager.fetchProfile()
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<LoginSession>() {
                        @Override
                        public void onNext(LoginSession loginSession) {
                            Timber.v(loginSession.toString());
                            // Any non-premium profile stops the service; the response text is
                            // attached to crash reports as a custom key first.
                            if (!loginSession.isPremium()){
                                FirebaseCrashlytics.getInstance().setCustomKey("response", loginSession.toString());
                                Timber.d("Token checking fails");
                                CheckInPayService.this.stopService();
                            }
                        }

                        @Override
                        public void onCompleted() {
                            Timber.d("Token checking completed.");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Unknown host, socket timeout and the unauthorised redirect become
                            // breadcrumb logs, anything else a recorded non-fatal exception. No
                            // error stops the service, so the next tick retries.
                            if(e instanceof UnknownHostException ||
                                    e instanceof java.net.SocketTimeoutException ||
                                    e instanceof UnauthorisedInterceptor.UnauthorisedRedirectException){
                                FirebaseCrashlytics.getInstance().log(e.toString());
                            }else{
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                            Timber.e(e, "Error during checking token.");
                        }
                    });
        }
    }

    private void stopService() {
        stopSelf();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, CheckInPayService.class);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static boolean isRunning(Context context) {
        return ServiceUtils.isServiceRunning(context, CheckInPayService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MDApplication.from(this).getAppComponent().injectCheckInPayService(this);
        mEventBus.register(this);
        if(timer != null){
            timer.cancel();
        }
        timer = new Timer();
        // Delay 0 runs the first check immediately; fixed-rate scheduling then aims at start times
        // 30 minutes apart, catching up if a run is late.
        timer.scheduleAtFixedRate(payTimerTask, 0, syncIntervalMillis);

        Timber.v("CheckInPayService is created.");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mEventBus.unregister(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
        Timber.v("CheckInPayService is destroyed.");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.d("Starting sync...");

        // START_STICKY asks the system to recreate the service after it is killed; checks are
        // scheduled in onCreate, so repeated start calls add no timers.
        return START_STICKY;
    }

    @Subscribe
    public void onVersionExpired(SyncEvent event) {
        stopSelf();
    }
}
