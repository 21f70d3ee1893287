/*
 * Long-running service that schedules mail synchronisation for every stored account and posts a
 * notification when a sync reports new messages. onCreate injects dependencies, starts the
 * SyncManager's executor and registers on the event bus; each start command reloads the accounts
 * on the IO scheduler and hands each one to the SyncManager. Sync results arrive as CountedResult
 * events on the bus, while SignOutEvent or SyncEvent stops the service. onDestroy reverses
 * onCreate: it drops the account load, cancels all syncs, shuts the executor down and unregisters
 * from the bus.
 */
package ua.belvavex.mdmaillite.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

import ua.belvavex.mdmaillite.MDApplication;
import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.domain.CountedResult;
import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.domain.SignOutEvent;
import ua.belvavex.mdmaillite.domain.SyncEvent;
import ua.belvavex.mdmaillite.domain.model.letter.Account2;
import ua.belvavex.mdmaillite.storage.SyncManager;
import ua.belvavex.mdmaillite.util.RxUtils;
import ua.belvavex.mdmaillite.util.ServiceUtils;
import ua.belvavex.mdmaillite.ui.main.MainActivity;

import timber.log.Timber;

public class SyncService extends Service {
    /**
     * Account load from the latest start command; replaced on every start and unsubscribed in
     * onDestroy.
     */
    private Subscription subscription;

    @Inject
    Bus mEventBus;
    @Inject
    DataManager mDataManager;
    @Inject
    SyncManager syncManager;

    /**
     * Fetched once in onCreate and reused for channel creation and posting.
     */
    private NotificationManager notificationManager;

    public static Intent createIntent(Context context) {
        return new Intent(context, SyncService.class);
    }

    public static boolean isRunning(Context context) {
        return ServiceUtils.isServiceRunning(context, SyncService.class);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.i("SyncService.onCreate");
        FirebaseCrashlytics.getInstance().log("SyncService.onCreate");
        // Injection must come before syncManager is used two lines below.
        MDApplication.from(this).getAppComponent().injectSyncService(this);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Started here, before any start command can schedule accounts, and shut down in
        // onDestroy.
        syncManager.startExecutor();

        mEventBus.register(this);
    }

    @Override
    public void onDestroy() {
        Timber.i("SyncService.onDestroy");
        FirebaseCrashlytics.getInstance().log("SyncService.onDestroy");
        // Stops a load still in progress from scheduling more accounts onto an executor that is
        // about to shut down.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        syncManager.cancelAllSyncs();
        syncManager.shutdownExecutor();

        mEventBus.unregister(this);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        Timber.i("SyncService.onStartCommand");
        FirebaseCrashlytics.getInstance().log("SyncService.onStartCommand");
        // A new start while accounts are still loading drops the older load, so only the latest
        // load keeps feeding accounts to the SyncManager.
        RxUtils.unsubscribeIfActive(subscription);

        subscription = mDataManager.getAccounts()
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Account2>() {
                    @Override
                    public void onNext(Account2 account) {
                        // An interval of 0 is replaced on the account object itself with the
                        // integer resource message_sync_min before scheduling; any other value is
                        // kept.
                        if(account.getSyncInterval() == 0) {
                            account.setSyncInterval(getApplicationContext().getResources().getInteger(R.integer.message_sync_min));
                        }
                        syncManager.scheduleAccount(account);
                    }

                    @Override
                    public void onCompleted() {
                        Timber.d("Synchronization was started for all accounts.");
                        FirebaseCrashlytics.getInstance().log("Synchronization was started for all accounts.");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Timber.e(throwable, "Synchronization service was stopped.");
                        FirebaseCrashlytics.getInstance().log("Synchronization service was stopped.");
                        FirebaseCrashlytics.getInstance().recordException(throwable);
                        // stopSelf(startId) stops the service only if no later start command has
                        // arrived since this one; otherwise the newer load keeps it running.
                        stopSelf(startId);
                    }
                });

        // START_STICKY has the system recreate the service after it is killed and call
        // onStartCommand again, which reloads and reschedules the accounts.
        return START_STICKY;
    }

    @Subscribe
    public void onUserSignedOut(SignOutEvent event) {
        stopSelf();
    }

    @Subscribe
    public void onVersionExpired(SyncEvent event) {
        stopSelf();
    }

    @Subscribe
    public void onAccountSynchronizationNotify(CountedResult result) {
        // Nothing is shown when the sync found no new messages or the account has notifications
        // off; the debug log below is written either way. For example, count 3 with notifications
        // on posts one, count 0 posts none.
        if (result.count > 0 && result.account.isNotificationsEnabled()) {
            Intent actIntent = new Intent(this, MainActivity.class);

            // The stack builder object will contain an artificial back stack for
            // the started Activity.
            // This ensures that navigating backward from the Activity leads out of the app
            // to the Home screen.
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
            // Adds the back stack for the Intent (but not the Intent itself)
            taskStackBuilder.addParentStack(MainActivity.class);
            // Adds the Intent that starts the Activity to the top of the stack
            taskStackBuilder.addNextIntent(actIntent);
            // FLAG_UPDATE_CURRENT reuses the pending intent with request code 0 and refreshes its
            // extras, and FLAG_IMMUTABLE keeps its intent from being altered by the code that
            // fires it.
            PendingIntent actPendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Resources res = getApplicationContext().getResources();
            Notification publicNotification;
            Notification privateNotification;

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The account's email titles the private notification; the public version uses the app
            // name instead, so the address is left out of it.
            String title = result.account.getEmail();

            // The count both picks the plural form and fills its format argument, e.g. 3 selects
            // the resource's form for 3 and inserts the number 3.
            String message = res.getQuantityString(R.plurals.new_messages, result.count, result.count);

            // Lock-screen visibility and public versions arrived with Lollipop, so older devices
            // get a single notification titled with the account email.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                String appTitle = res.getString(R.string.app_name);

                String CHANNEL_ID = "ua.belvavex.mdmail.sync.notify.public";

                // Make a public Notification that doesn't show the sender
                // or the details of any unread messages. Lockscreen
                // settings can be set to one of these public Notifications.
                NotificationCompat.Builder notificationBuilderPublic =
                        new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentIntent(actPendingIntent)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.md_mail_small)
                        .setSound(defaultSoundUri)
                        .setContentTitle(appTitle)
                        .setContentText(message);

                // Built only to serve as the public version of the private notification below; it
                // is never posted on its own.
                publicNotification = notificationBuilderPublic.build();

                // The posted notification uses this private channel, which is the only one created
                // here on Android O and later.
                CHANNEL_ID = "ua.belvavex.mdmail.sync.notify.private";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                            res.getString(R.string.notification_channel_sync), NotificationManager.IMPORTANCE_DEFAULT));
                }
                // VISIBILITY_SECRET asks that no part of this notification appear on a secure lock
                // screen.
                NotificationCompat.Builder notificationBuilderPrivate =
                        new NotificationCompat.Builder(this, CHANNEL_ID)
                                .setContentIntent(actPendingIntent)
                                .setWhen(System.currentTimeMillis())
                                .setAutoCancel(true)
                                .setSmallIcon(R.drawable.md_mail_small)
                                .setContentTitle(title)
                                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                                .setSound(defaultSoundUri)
                                .setPublicVersion(publicNotification)
                                .setContentText(message);
                privateNotification = notificationBuilderPrivate.build();


            } else {
                // NotificationCompat ignores channel ids below Android O, so this one only fills
                // the builder argument.
                String CHANNEL_ID = "ua.belvavex.mdmail.sync.notify.public";
                // For pre-lollipop devices
                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentIntent(actPendingIntent)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.md_mail_small)
                        .setContentTitle(title)
                        .setSound(defaultSoundUri)
                        .setContentText(message);

                privateNotification = notificationBuilder.build();
            }

            // Fixed id 3 makes each new result replace the previous sync notification, whichever
            // account it came from, and differs from the id 1 used by MDFirebaseMessagingService.
            notificationManager.notify(3, privateNotification);
        }

        Timber.d("Synchronization service sent notifications.");
    }

}
