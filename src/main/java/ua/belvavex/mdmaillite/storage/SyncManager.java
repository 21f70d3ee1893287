package ua.belvavex.mdmaillite.storage;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import app.mail.MailReader;
import app.mail.error.MailException;
import app.mail.model.EmailMessage;

import rx.Completable;
import rx.Observable;
import rx.Observer;

import timber.log.Timber;

import ua.belvavex.mdmaillite.data.remote.MailService;
import ua.belvavex.mdmaillite.domain.CountedResult;
import ua.belvavex.mdmaillite.domain.ErrorResult;
import ua.belvavex.mdmaillite.domain.ResultHolder;
import ua.belvavex.mdmaillite.domain.model.SyncJob;
import ua.belvavex.mdmaillite.domain.model.letter.Account2;
import ua.belvavex.mdmaillite.domain.model.letter.Message2;
import ua.belvavex.mdmaillite.domain.model.letter.SyncResult;
import ua.belvavex.mdmaillite.service.SyncService;
import ua.belvavex.mdmaillite.util.MainThreadBus;

/**
 * Per-account sync state keyed by email. Each SyncJob holds the account, its pending sync and
 * closing futures, a running flag, and the closing delay in milliseconds (closingDelay).
 */
@Singleton
public class SyncManager {

    private final Context context;
    private final MainThreadBus eventBus;
    private final MessageStore mailRepository;
    private final AccountStore accountRepository;
    private final NetworkChecker networkMonitor;
    private final MailService remoteService;
    /**
     * Concurrent map, because tasks on the executor thread and the public methods read and change
     * entries at the same time.
     */
    private final Map<String, SyncJob> syncInfoMap;
    /** Executes the scheduled synchronization and closing tasks. */
    private ScheduledExecutorService executorService;

    /**
     * No executor is created here, so nothing is scheduled until startExecutor runs.
     */
    @Inject
    SyncManager(final Context context,
                final MainThreadBus eventBus,
                AccountStore accountRepository,
                MessageStore mailRepository,
                NetworkChecker networkMonitor,
                MailService remoteService) {
        this.context = context;
        this.eventBus = eventBus;
        this.mailRepository = mailRepository;
        this.accountRepository = accountRepository;
        this.networkMonitor = networkMonitor;
        this.remoteService = remoteService;

        syncInfoMap = new ConcurrentHashMap<>();
        Timber.i("Synchronization execution service was created.");
        FirebaseCrashlytics.getInstance().log("Synchronization execution service was created.");
    }

    /**
     * Runs at the end of every started sync. It clears the running flag before scheduling the
     * session close, so the next sync can mark the account again.
     */
    private void updateAccount(final Account2 account) {
        accountRepository.updateAccount(account)
                .doOnError(throwable -> {
                    Timber.e(throwable, "Error updateAccount %s", account.getEmail());
                    FirebaseCrashlytics.getInstance().recordException(throwable);
                })
                .onErrorComplete().subscribe();
        remoteService.closeFolderAsync(account.getSettings()).subscribe();
        resetSyncing(account.getEmail());

        scheduleClosingTask(account);
    }

    /**
     * Only messages whose id is not already stored are fetched. Repeats from the server are
     * skipped.
     */
    private Boolean shouldSyncMessage(EmailMessage message) {
        return !mailRepository.existsByMessageId(message.getId());
    }

    /**
     * The single-element arrays let the lambdas of one sync share mutable flags and a counter.
     */
    private Observable<Message2> downloadMissingMessage(boolean[] hasNewMessages,
                                     Date syncStartDate,
                                     Account2 account,
                                     MailReader mailReader,
                                     boolean[] hasErrorMessages,
                                     int[] count,
                                     EmailMessage message) {
        hasNewMessages[0] = true;
        Timber.d("Message %s not found", message.getId());
        // Stored messages always get a receive date. When the server gives none, the sync start
        // time is used.
        if (message.getReceiveDate() == null)
            message.setReceiveDate(syncStartDate);
        return remoteService.loadMessage(account.getSettings(), message, mailReader)
                .map(new ApplyCallback(this, account, hasErrorMessages, count));
    }

    /**
     * The counter is shared by every account in synchronizeAllAccounts. Each success decrements
     * it, and the result event is posted only when it reaches zero. For example, with 3 accounts
     * it is posted after the third one completes.
     */
    private void onSyncCompleted(boolean[] hasNewMessages, boolean[] hasErrorMessages, int[] count, Account2 account, Date syncStartDate) {
        hasNewMessages[0] = true;

        if (!hasErrorMessages[0]) {
            Timber.d("count doOnCompleted %s", count[0]);
            count[0] = count[0] - 1;
            if (count[0] == 0) {
                eventBus.postToMainThread(new ResultHolder(account));
            }
        }

        // The sync start time becomes the last-sync time that scheduleSyncTask measures the next
        // interval from.
        account.setSyncTime(syncStartDate);
        account.setLastResult(SyncResult.SUCCESS);
        rescheduleAccount(account.getEmail(), false);
    }

    /**
     * The throwable must be a MailException, or the cast throws. Auth errors are not rescheduled.
     * Server and other errors retry a full interval from now.
     */
    private void onSyncError(Account2 account, Throwable throwable) {
        MailException exception = (MailException) throwable;
        if (exception.hasAuthError()) {
            account.setLastResult(SyncResult.ERROR_USER);
        } else if (exception.isSslError() || exception.hasConnectionError()) {
            account.setLastResult(SyncResult.ERROR_SERVER);
            rescheduleAccount(account.getEmail(), true);
        } else {
            account.setLastResult(SyncResult.ERROR_NETWORK);
            rescheduleAccount(account.getEmail(), true);
        }

        eventBus.postToMainThread(new ErrorResult(account, throwable));
        // The closing delay goes back to 2000 ms after any error.
        resetSyncDelay(account.getEmail());
    }

    /**
     * Uses the copy registered through scheduleAccount, not the stored one. Accounts that were
     * never registered yield an error.
     */
    private Observable<Message2> synchronizeSavedAccount(int[] totalAccountCount, Account2 account) {
        final Account2 accountSync = getSavedAccount(account.getEmail());
        Timber.tag("synchronizeAllAccounts").d("synchronizeAllAccounts accountSyncName = %s", account.getEmail());
        if (accountSync != null) {
            Timber.tag("synchronizeAllAccounts").d("Account sync time %s", accountSync.getSyncTime());
            return startSync(accountSync, false, totalAccountCount);
        } else {
            FirebaseCrashlytics.getInstance().setCustomKey("synchronizeAllAccounts. scheduleSyncInfoMap", syncInfoMap.size());
            FirebaseCrashlytics.getInstance().setCustomKey("synchronizeAllAccounts. executorService is not null", executorService != null);
            FirebaseCrashlytics.getInstance().setCustomKey("synchronizeAllAccounts. SyncService.isRunning", SyncService.isRunning(context));
            return Observable.error(new Exception("Not found savedAccount"));
        }
    }

    /**
     * The delay comes from the SyncJob in milliseconds: 10000 after a sync from
     * synchronizeAllAccounts, otherwise 2000 ms. A null value falls back to 2000. An account
     * unscheduled while it synced is no longer in syncInfoMap and gets no closing task.
     */
    private void scheduleClosingTask(final Account2 account) {
        Timber.i("Schedule create closing task for account %s.", account.getEmail());
        if (executorService != null && !executorService.isShutdown() && containsAccount(account.getEmail())) {
            Integer closingDelay = syncInfoMap.get(account.getEmail()).getClosingDelay();
            if (closingDelay == null) closingDelay = 2000;

            ScheduledFuture syncFuture = null;
            try {
                ClosingTask task = new ClosingTask(account);
                syncFuture = executorService
                        .schedule(task, closingDelay, TimeUnit.MILLISECONDS);

                Timber.d("Schedule closing task for account %s in %s seconds.",
                        account.getEmail(), syncFuture.getDelay(TimeUnit.SECONDS));
            } catch (RejectedExecutionException e) {
                Timber.e(e, "Schedule closing task for account %s is error.", account.getEmail());
            }

            // A rejected schedule stores null here and replaces any earlier closing future.
            syncInfoMap.get(account.getEmail()).setClosingFuture(syncFuture);
        }
    }

    /**
     * Synchronized so concurrent reschedules do not interleave while the stored sync future is
     * being replaced.
     */
    private synchronized void rescheduleAccount(final String email, boolean connectionError) {
        scheduleSyncTask(email, connectionError);
    }

    /**
     * Throws if the email is not registered. The flag is tested and set under the manager's
     * lock, which every caller shares. Returns false when the account is already syncing.
     */
    private boolean tryMarkSyncing(final String email) {
        if (!containsAccount(email))
            throw new RuntimeException("Account " + email + "is not in synchronized accounts list.");

        synchronized (this) {
            final SyncJob accountSyncInfo = syncInfoMap.get(email);
            if (!accountSyncInfo.isRunning()) {
                accountSyncInfo.setRunning(true);
                return true;
            }
            return false;
        }
    }

    /**
     * Futures are cancelled before the entry is removed, because afterwards nothing holds them.
     */
    private void removeAccountState(final String accountSyncName) {
        cancelSyncTasks(accountSyncName);
        syncInfoMap.remove(accountSyncName);
    }

    /**
     * With iteration true (scheduled and full syncs), it connects through connectUncachedInbox. With false
     * (synchronizeAllAccounts), it uses connectInbox and sets the 10 s closing delay. Pending
     * tasks are cancelled first, and updateAccount schedules the close afterwards.
     */
    private Observable<Message2> startSync(final Account2 account, boolean iteration, int[] totalAccountCount) {
        Timber.i("Starting sync for account %s.", account.getEmail());
        Date syncStartDate = new Date();
        boolean[] hasNewMessages = new boolean[1];
        boolean[] hasErrorMessages = new boolean[1];
        hasNewMessages[0] = false;
        hasErrorMessages[0] = false;

        if (tryMarkSyncing(account.getEmail())) {
            // Cancel current synchronization tasks.
            cancelSyncTasks(account.getEmail());

            if (!iteration) {
                setDelayTenSeconds(account.getEmail());
            }

            MailReader finalRemoteStore = null;
            try {
                if (iteration) {
                    finalRemoteStore = remoteService.connectUncachedInbox(account);
                } else {
                    finalRemoteStore = remoteService.connectInbox(account);
                }
            } catch (Throwable throwable) {
                // Connection failures are returned directly and skip onSyncCompleted, onSyncError
                // and updateAccount; the syncing mark is cleared and, as the pending sync was
                // cancelled above, the next one is scheduled a full interval from now.
                resetSyncing(account.getEmail());
                rescheduleAccount(account.getEmail(), true);
                return Observable.error(throwable);
            }

            final MailReader remoteStore = finalRemoteStore;

            return remoteService
                    .syncMessages(account, remoteStore)
                    .filter(email -> shouldSyncMessage(email))
                    .flatMap(message -> downloadMissingMessage(hasNewMessages, syncStartDate, account, remoteStore, hasErrorMessages, totalAccountCount, message))
                    .doOnCompleted(() -> onSyncCompleted(hasNewMessages, hasErrorMessages, totalAccountCount, account, syncStartDate))
                    .doOnError(throwable -> onSyncError(account, throwable))
                    .doAfterTerminate(() -> updateAccount(account))
                    // A sync whose subscriber leaves early no longer runs, so it must not keep the mark.
                    .doOnUnsubscribe(() -> resetSyncing(account.getEmail()));

        } else {
            // The account could not be marked as syncing.
            if (!iteration) {
                // The account could not be marked, but the closing delay is still raised to 10 s
                // for a user-started sync.
                Timber.d("incCloseSessionTime");
                FirebaseCrashlytics.getInstance().log("incCloseSessionTime");
                setDelayTenSeconds(account.getEmail());
            }
        }
        return Observable.empty();
    }

    /**
     * Schedule synchronization for specified account.
     *
     * @param accountSyncName Name that identifies the account
     */
    private void scheduleAccountSync(final String accountSyncName) {
        scheduleSyncTask(accountSyncName, false);
    }

    /**
     * Create a new synchronization task for given account and schedule execution of this task.
     *
     * @param accountSyncName Name that identifies the account
     */
    private void scheduleSyncTask(final String accountSyncName, boolean connectionError) {
        // Accounts that are unknown or not kept on the server get no task.
        Account2 accountSync = getSavedAccount(accountSyncName);
        FirebaseCrashlytics.getInstance().setCustomKey("addAccountTask. scheduleSyncInfoMap", syncInfoMap.size());
        FirebaseCrashlytics.getInstance().setCustomKey("addAccountTask. executorService is not null", executorService != null);
        FirebaseCrashlytics.getInstance().setCustomKey("addAccountTask. SyncService.isRunning", SyncService.isRunning(context));
        if (accountSync == null) {
            return;
        }
        if (!accountSync.isSyncEmail()) {
            return;
        }
        Timber.d("Creating synchronization task for account %s.", accountSyncName);

        // Compute period between two syncs defined in account properties.
        // Multiply by 60 * 1000 to convert period to milliseconds.
        long time = accountSync.getSyncInterval() * 60L * 1000L;

        // Normal scheduling subtracts the time since the last sync. Example: a 15 min interval
        // with the last sync 10 min ago gives 900000 - 600000 = 300000 ms. After a connection
        // error, the full interval counts from now.
        if (!connectionError) {
            // Make customized schedule for account each next sync.
            long accountCreationTime = accountSync.getSyncTime().getTime(); // timestamp of Last sync
            long currentTime = new Date().getTime();
            time = time + accountCreationTime - currentTime;
        }

        // An overdue sync is clamped to 1 ms, so it runs almost at once.
        if (time < 0) time = 1;

        ScheduledFuture syncFuture = null;

        // Without a live executor, nothing is scheduled and the stored future is left as it was.
        if (executorService != null && !executorService.isShutdown()) {
            try {
                // If it is possible schedule account synchronization task
                SyncTask task = new SyncTask(accountSync);
                syncFuture = executorService
                        .schedule(task, time, TimeUnit.MILLISECONDS);

                Timber.d("Synchronization task for account %s in %s seconds.",
                        accountSyncName, syncFuture.getDelay(TimeUnit.SECONDS));
            } catch (RejectedExecutionException e) {
                Timber.d("Synchronization task for account %s is error.",
                        accountSyncName);
            }

            // Save reference to syncFuture to be able to cancel it
            syncInfoMap.get(accountSyncName).setSyncFuture(syncFuture);
        }
    }

    /**
     * Cancels pending and currently running tasks of synchronization of given account.
     *
     * @param accountSyncName Name that identifies the account
     */
    private void cancelSyncTasks(final String accountSyncName) {
        // Uses cancel(true), so a running task is interrupted as well. The account must be in
        // syncInfoMap.
        Timber.d("Canceling synchronization task for account %s.", accountSyncName);
        FirebaseCrashlytics.getInstance().log("Canceling synchronization task for account.");

        final SyncJob accountSyncInfo = syncInfoMap.get(accountSyncName);
        ScheduledFuture syncFuture = accountSyncInfo.getSyncFuture();
        ScheduledFuture closingFuture = accountSyncInfo.getClosingFuture();
        if (syncFuture != null) {
            syncFuture.cancel(true);
            accountSyncInfo.setSyncFuture(null);
        }

        if (closingFuture != null) {
            closingFuture.cancel(true);
            accountSyncInfo.setClosingFuture(null);
            // Cancelling the closing task also puts its delay back to 2000 ms.
            accountSyncInfo.setClosingDelay(2000);
        }

        Timber.d("Synchronization task for account %s was canceled.", accountSyncName);
        FirebaseCrashlytics.getInstance().log("Synchronization for account task was canceled.");
    }

    /**
     * Reset 'synced' flag for given account to let account synchronize again.
     *
     * @param email Account for which should be reset sync state flag
     */
    private void resetSyncing(String email) {
        if (containsAccount(email)) {
            syncInfoMap.get(email).setRunning(false);
        }
    }

    /**
     * An account no longer in syncInfoMap is left alone.
     */
    private void resetSyncDelay(String email) {
        SyncJob accountSyncInfo = syncInfoMap.get(email);
        if (accountSyncInfo != null) accountSyncInfo.setClosingDelay(2000);
    }

    /**
     * Get account saved in local state by it's Sync Name
     *
     * @param accountSyncName Name that identifies the account
     * @return saved account or null
     */
    private Account2 getSavedAccount(final String accountSyncName) {
        // Returns null when no entry matches.
        for (Map.Entry<String, SyncJob> entry : syncInfoMap.entrySet()) {
            if (entry.getKey().equals(accountSyncName)) {
                return entry.getValue().getAccount();
            }
        }
        return null;
    }

    /**
     * Check if the given account is already in local state.
     *
     * @param accountSyncName Name that identifies the account
     * @return true if such account already exists in local state or otherwise false.
     */
    private boolean containsAccount(final String accountSyncName) {
        for (String key : syncInfoMap.keySet()) {
            if (key.equals(accountSyncName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The 10 s delay keeps the session open longer after a user-started sync, or when a sync was
     * requested while one was already running.
     */
    private void setDelayTenSeconds(String email) {
        syncInfoMap.get(email).setClosingDelay(10000);
    }

    /**
     * Perform a full sync of given account messages.
     *
     * @param account Given sync account
     */
    private void fullSynchronizeAccount(Account2 account) {
        // The counter starts at 1, so this sync's own success posts the result. Errors are logged,
        // recorded and swallowed.
        startSync(account, true, new int[]{1})
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, "fullSynchronizeAccount");
                    FirebaseCrashlytics.getInstance().recordException(throwable);
                    return null;
                })
                .subscribe();
    }

    private Observable<Message2> prepareMessage(Account2 account, Message2 message) {
        // The account id goes into the message's accountKey field before saving.
        // syncLastThreeDays deletes stored messages by that same id.
        message.setAccountKey(account.getId());
        return mailRepository.save(message);
    }

    /**
     * Unlike onSyncCompleted, this decrements only when the error flag is set.
     */
    private void onParseCompleted(boolean[] hasErrorMessages, int[] count, Account2 account) {
        Timber.d("parseIMFX doOnCompleted");
        if (hasErrorMessages[0]) {
            Timber.d("count parseIMFX %s", count[0]);
            count[0] = count[0] - 1;
            if (count[0] == 0) {
                eventBus.postToMainThread(new ResultHolder(account));
            }
        }
    }

    /**
     * The input message is returned unchanged. Parsed items are saved separately through
     * prepareMessage, on the sync's thread, so they are stored before the sync posts its result.
     * A failed save is logged and recorded, and the sync goes on.
     */
    private Message2 processImfx(Account2 account, boolean[] hasErrorMessages, int[] count, Message2 message) {
        remoteService.parseImfx(message)
                .concatMap(item -> prepareMessage(account, item))
                .doOnCompleted(() -> onParseCompleted(hasErrorMessages, count, account))
                .subscribe(item -> { }, throwable -> {
                    Timber.e(throwable, "processImfx");
                    FirebaseCrashlytics.getInstance().recordException(throwable);
                });
        return message;
    }

    /**
     * Unschedule synchronization for given account.
     *
     * @param accountSyncName Name that identifies the account
     */
    public void unscheduleAccount(final String accountSyncName) {
        // Unknown names are ignored.
        if (containsAccount(accountSyncName)) {
            removeAccountState(accountSyncName);
        }
    }

    /**
     * Adds the account to local state and schedules its synchronization.
     *
     * @param account Account to sync
     */
    public void scheduleAccount(final Account2 account) {
        // For an account that is already registered, the old SyncJob and account are kept and the
        // passed account is not stored. A sync is scheduled only if none is pending. Settings
        // changes go through updateAccountSettings.
        for (Map.Entry<String, SyncJob> entry : syncInfoMap.entrySet()) {
            if (entry.getKey().equals(account.getEmail())) { // Account already exists
                Timber.d("Account %s already exists.", account.getEmail());
                FirebaseCrashlytics.getInstance().log("AccountSyncHelper.scheduleAccount: Account already exists.");
                ScheduledFuture future = entry.getValue().getSyncFuture();
                if (future == null && account.isSyncEmail()) {
                    // Check if we need to schedule sync
                    scheduleAccountSync(account.getEmail());
                }
                return;
            }
        }

        syncInfoMap.put(account.getEmail(), new SyncJob(account));
        // Schedule synchronization task
        if (account.isSyncEmail()) {
            scheduleAccountSync(account.getEmail());
        }

        Timber.d("Synchronization of account %s was started.", account.getEmail());
        FirebaseCrashlytics.getInstance().log("AccountSyncHelper.scheduleAccount: Synchronization of account was started.");
    }

    /**
     * Remove all existing synchronizations
     */
    public void cancelAllSyncs() {
        // ConcurrentHashMap allows removal while iterating its key set, without
        // ConcurrentModificationException.
        for (String accountSyncName : syncInfoMap.keySet()) {
            removeAccountState(accountSyncName);
        }
    }

    public Observable<Message2> synchronizeAllAccounts() {
        // One counter shared by all accounts, started at the stored account count, so the result
        // is posted once after the last account completes.
        final int[] totalAccountCount = {
                accountRepository.count()
        };
        Timber.tag("synchronizeAllAccounts").d("synchronizeAllAccounts totalAccountCount = %s", totalAccountCount[0]);
        return accountRepository.getAllAccounts().concatMap(account -> synchronizeSavedAccount(totalAccountCount, account));
    }

    /**
     * Must follow startExecutor, since the field is null otherwise. shutdown() does not cancel
     * delayed tasks that are already scheduled, so they may still run.
     */
    public void shutdownExecutor() {
        // Stop existing sync threads
        executorService.shutdown();
        executorService = null;
        Timber.d("Synchronization execution service was shutdown.");
        FirebaseCrashlytics.getInstance().log("Synchronization execution service was shutdown.");
    }

    /**
     * A single thread, so syncs and closing tasks run one at a time. Every registered account kept
     * on the server is scheduled again.
     */
    public void startExecutor() {
        // Start new sync threads
        executorService = Executors.newScheduledThreadPool(1);
        for (Map.Entry<String, SyncJob> entry : syncInfoMap.entrySet()) {
            Account2 account = entry.getValue().getAccount();
            if (account.isSyncEmail()) {
                scheduleAccountSync(entry.getKey());
            }
        }
        Timber.d("Synchronization execution service was turned on.");
        FirebaseCrashlytics.getInstance().log("Synchronization execution service was turned on.");
    }

    /**
     * Update account settings; restart any active synchronization
     *
     * @param updatedAccount Updated account
     */
    public void updateAccountSettings(final Account2 updatedAccount) {
        // Only registered accounts are updated. The new account is stored before cancelling and
        // rescheduling, so the new interval applies.
        SyncJob syncInfo = syncInfoMap.get(updatedAccount.getEmail());
        if (syncInfo != null) {
            syncInfo.setAccount(updatedAccount);
            cancelSyncTasks(updatedAccount.getEmail());
            if (updatedAccount.isSyncEmail()) {
                scheduleAccountSync(updatedAccount.getEmail());
            }
        }
    }

    /**
     * Unknown accounts yield an error. Otherwise the last-sync time moves back three days, the
     * account's stored messages are deleted, and then a full sync runs.
     */
    public Completable syncLastThreeDays(Account2 account) {
        final Account2 accountSync = getSavedAccount(account.getEmail());
        if (accountSync == null) {
            FirebaseCrashlytics.getInstance().setCustomKey("scheduleSyncInfoMap", syncInfoMap.size());
            FirebaseCrashlytics.getInstance().setCustomKey("executorService is not null", executorService != null);
            FirebaseCrashlytics.getInstance().setCustomKey("SyncService.isRunning", SyncService.isRunning(context));
            return Completable.error(new Exception());
        } else {
            // Same time of day, three calendar days earlier. For example, the 10th becomes the
            // 7th.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -3);
            accountSync.setSyncTime(c.getTime());
            return mailRepository.deleteAccountMessages(accountSync.getId())
                    .doOnCompleted(() -> fullSynchronizeAccount(accountSync));
        }
    }

    public Message2 parseImfxResult(Account2 account, boolean[] hasErrorMessages, int[] count, Message2 message) {
        return processImfx(account, hasErrorMessages, count, message);
    }

    /**
     * Closes the remote session of an account.
     */
    private class ClosingTask implements Runnable {

        private final Account2 account;

        ClosingTask(Account2 account) {
            this.account = account;
        }

        /**
         * Failures are only logged and recorded. They are not rethrown to the executor.
         */
        private void onClosingError(Throwable throwable) {
            Timber.e(throwable, "Error when closing session for account %s", account.getEmail());
            FirebaseCrashlytics.getInstance().recordException(throwable);
        }

        @Override
        public void run() {
            Timber.d("Starting closing task for account %s.", account.getEmail());
            FirebaseCrashlytics.getInstance().log("Starting closing task for account.");

            remoteService.closeSessionAsync(account.getSettings())
                    .doOnError(this::onClosingError)
                    .onErrorComplete().subscribe();
        }
    }

    /**
     * Runnable used as a <code>Task</code> that does synchronization of messages.
     */
    private class SyncTask implements Runnable {

        private final Account2 account;

        SyncTask(Account2 account) {
            this.account = account;
        }

        @Override
        public void run() {
            Timber.d("SynchronizationTask.run for account %s.", account.getEmail());
            FirebaseCrashlytics.getInstance().log("SynchronizationTask.run.");

            // When offline, no connection is tried. Cancelling comes before rescheduling, because
            // otherwise the cancel would drop the new sync future. The retry is a full interval
            // from now.
            if (!networkMonitor.isNetworkAvailable()) {
                Timber.d("SynchronizationTask canceled, connection not available.");
                FirebaseCrashlytics.getInstance().log("SynchronizationTask canceled, connection not available.");
                if (tryMarkSyncing(account.getEmail())) {
                    cancelSyncTasks(account.getEmail());
                    rescheduleAccount(account.getEmail(), true);
                    resetSyncing(account.getEmail());
                }
                return;
            }
            // The counter starts at 1 for this single account.
            startSync(account, true, new int[]{1})
                    .count()
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e, "Error during synchronization for account %s.",
                                    account.getEmail());
                            FirebaseCrashlytics.getInstance().log("SynchronizationTask.run:");
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }

                        @Override
                        public void onNext(Integer itemsCount) {
                            eventBus.postToMainThread(new CountedResult(account, itemsCount));

                            Timber.d("Synchronization task for account %s was completed successfully.",
                                    account.getEmail());
                            FirebaseCrashlytics.getInstance().log("Synchronization task for account was completed successfully.");
                        }
                    });
        }
    }
}
