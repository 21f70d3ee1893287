/*
 * Runs the account settings actions as RxJava work on the io scheduler and delivers the results to
 * the view on the Android main thread. A full sync is checked against the network first. Removal
 * and update write through the account store, and only after the write succeeds is the sync
 * manager told: the account is unscheduled, or its new settings are passed on. Then the view is
 * updated. Removal and update share one Subscription, so starting either cancels whichever of the
 * two is still pending. Failures go to Timber and Crashlytics, and most also go to the view.
 */
package ua.belvavex.mdmaillite.ui.account_pref;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.mail.error.MailException;

import ua.belvavex.mdmaillite.domain.model.letter.Account2;
import ua.belvavex.mdmaillite.storage.AccountStore;
import ua.belvavex.mdmaillite.storage.SyncManager;
import ua.belvavex.mdmaillite.storage.NetworkChecker;
import ua.belvavex.mdmaillite.util.RxUtils;
import ua.belvavex.mdmaillite.ui.base.BasePresenter;

/**
 * Saves and removes the account through accountStore and hands the changes to syncManager.
 */
public class AccountPrefPresenter extends BasePresenter<AccountPrefView> {
    private final SyncManager syncManager;
    private final NetworkChecker networkStatus;
    private final AccountStore accountStore;
    /**
     * Holds the latest removal or update chain, and is null until the first of them starts; the
     * sync chain is never stored here.
     */
    private Subscription subscription;

    @Inject
    AccountPrefPresenter(AccountStore accountStore, SyncManager syncManager, NetworkChecker networkStatus) {
        this.accountStore = accountStore;
        this.syncManager = syncManager;
        this.networkStatus = networkStatus;
    }

    /**
     * Without a network the view shows the sync error, progress is hidden, and the method returns
     * before anything is subscribed. Otherwise progress is shown and the three-day sync starts.
     */
    public void fullSynchronize(final Account2 account) {
        if (networkStatus.isNetworkAvailable()) {
            getView().showProgress(true);
        } else {
            getView().showSyncError();
            getView().showProgress(false);
            return;
        }
        // onErrorComplete turns an error into completion after doOnError has reported it, so the
        // bare subscribe() with no error handler still ends quietly. The chain is not kept, so
        // removeAccount and updateAccount cannot cancel it.
        this.syncManager.syncLastThreeDays(account)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    getView().showError();
                    Timber.e(throwable, "fullSynchronize");
                    FirebaseCrashlytics.getInstance().log("AccountPrefPresenter.fullSynchronize");
                    // A MailException is only added as a text breadcrumb; any other throwable is
                    // recorded as a non-fatal exception.
                    if (throwable instanceof MailException) {
                        FirebaseCrashlytics.getInstance().log("AccountPrefPresenter.fullSynchronize:" + throwable.toString());
                    } else {
                        FirebaseCrashlytics.getInstance().recordException(throwable);
                    }
                }
            })
            .onErrorComplete()
            .subscribe();
    }

    public void removeAccount(final String  accountId) {
        // Drops a pending removal or update so that only the latest request's callbacks reach the
        // view.
        RxUtils.unsubscribeIfActive(this.subscription);
        this.subscription = accountStore.deleteAccount(accountId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action0() {
                    @Override
                    public void call() {
                        // The account is unscheduled only once the store deletion has completed,
                        // so a failed delete leaves its sync schedule in place.
                        syncManager.unscheduleAccount(accountId);
                        // count() is read on the main thread after the delete. For example,
                        // removing the only account gives 0 and closes the screen, while removing
                        // one of two shows the removed message.
                        if (accountStore.count() == 0) {
                            getView().closeAccountScreen();
                        } else {
                            getView().showAccountRemoved();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed removal is only logged; the view is not told and stays as it
                        // was.
                        FirebaseCrashlytics.getInstance().recordException(throwable);
                        Timber.e(throwable, "There was an error remove account.");
                    }
                });
    }

    public void updateAccount(final Account2 account) {
        RxUtils.unsubscribeIfActive(this.subscription);
        this.subscription = accountStore.updateAccount(account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action0() {
                    @Override
                    public void call() {
                        // The sync manager gets the new settings only after the store has saved
                        // them.
                        syncManager.updateAccountSettings(account);
                        Timber.d("updateAccount onSuccess");
                        FirebaseCrashlytics.getInstance().log("updateAccount onSuccess");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Unlike removal, a failed update is reported to the view as well as
                        // logged.
                        getView().showError();
                        FirebaseCrashlytics.getInstance().recordException(throwable);
                        Timber.e(throwable, "There was an error update account.");
                    }
                });
    }
}
