/*
 * Loads the stored mail accounts off the main thread and gives them to the attached view as a
 * list, an empty state or an error. It also passes notification switches between the view and
 * NotifySettings. loadAccounts cancels any earlier load before it starts and keeps the new
 * Subscription in one field, and onDestroy cancels that subscription so no callback reaches a
 * destroyed view. loadNotifyOptions hides the notification block once the trial has expired, and
 * otherwise fills each switch from the stored settings.
 */
package ua.belvavex.mdmaillite.ui.account_list;

import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.domain.model.letter.Account2;
import ua.belvavex.mdmaillite.storage.NotifySettings;
import ua.belvavex.mdmaillite.ui.base.BasePresenter;
import ua.belvavex.mdmaillite.util.RxUtils;

public class AccountListPresenter extends BasePresenter<AccountListView> {
    private final DataManager dataManager;
    private final NotifySettings notifySettings;
    /**
     * The accounts load in progress, replaced on each loadAccounts call and cancelled in
     * onDestroy.
     */
    private Subscription subscription;

    @Inject
    AccountListPresenter(DataManager dataManager, NotifySettings notifySettings) {
        this.dataManager = dataManager;
        this.notifySettings = notifySettings;
    }

    @Override
    public void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    void setNotifyEnabled(NotifySettings.NotifyType notifyType, boolean enabled) {
        notifySettings.setEnabled(notifyType, enabled);
    }

    void loadAccounts() {
        // Cancelling first means two quick calls never deliver two lists to the view; only the
        // latest load reports.
        RxUtils.unsubscribeIfActive(subscription);
        getView().showLoading(false);

        // toList gathers every emitted account and emits them once, on completion, so onNext runs
        // once per successful load; with no accounts it receives an empty list.
        subscription = dataManager.getAccounts()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .toList().subscribe(new Subscriber<List<Account2>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // A failed load hides the spinner before showing the error, and the throwable
                    // is both recorded as a non-fatal in Crashlytics and logged.
                    getView().hideLoading();
                    getView().showError();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Timber.e(e, "There was an error loading the accounts.");
                }

                @Override
                public void onNext(List<Account2> accounts) {
                    getView().hideLoading();
                    if (accounts.isEmpty()) {
                        getView().showEmpty();
                    } else {
                        getView().showAccounts(accounts);
                    }
                }
            });
    }

    void loadNotifyOptions() {
        // When the trial has expired, the switches are hidden and not filled at all.
        if (dataManager.isTrialExpired()) {
            getView().setNotifyBlockVisible(false);
        } else {
            getView().setNotifyBlockVisible(true);
            // Every NotifyType value is read from the stored settings, so the view always matches
            // what notifySettings holds.
            for (NotifySettings.NotifyType notifyType : NotifySettings.NotifyType.values()) {
                getView().setNotificationEnabled(notifyType, notifySettings.isEnabled(notifyType));
            }
        }
    }
}
