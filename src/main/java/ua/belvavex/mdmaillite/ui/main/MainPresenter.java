/*
 * Drives the main screen for an attached MainView. Clearing messages runs on an IO thread and,
 * once done, posts a RefreshEvent on the main-thread bus. The current letter filter lives in the
 * DataManager's pay state, which selectFilter writes and restoreFilter reads back. User details go
 * both to the view and to Crashlytics.
 */
package ua.belvavex.mdmaillite.ui.main;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.domain.RefreshEvent;
import ua.belvavex.mdmaillite.domain.model.filter.SearchFilter;
import ua.belvavex.mdmaillite.data.model.mdo.UserBase;
import ua.belvavex.mdmaillite.util.MainThreadBus;
import ua.belvavex.mdmaillite.util.RxUtils;
import ua.belvavex.mdmaillite.ui.base.BasePresenter;

public class MainPresenter extends BasePresenter<MainView> {

    private final DataManager dataManager;
    private final MainThreadBus eventBus;

    /**
     * Holds the latest clear request, so a repeat call cancels the one still running before it
     * starts again.
     */
    private Subscription subscription;

    @Inject
    public MainPresenter(final DataManager dataManager, final MainThreadBus eventBus) {
        this.dataManager = dataManager;
        this.eventBus = eventBus;
    }

    public void clearMessages() {
        RxUtils.unsubscribeIfActive(subscription);
        // Completion is observed on the main thread, so the event is posted from there; on failure
        // the error is logged and recorded and no RefreshEvent goes out.
        subscription = dataManager.clearAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action0() {
                    @Override
                    public void call() {
                        eventBus.postToMainThread(new RefreshEvent());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable, "clearMessages");
                        FirebaseCrashlytics.getInstance().recordException(throwable);
                    }
                });
    }

    public int getMailCount() {
        return dataManager.getAccountCount();
    }

    public void restoreFilter() {
        SearchFilter filter = dataManager.getPayState().getLetterFilter();
        // With no stored current filter, the view shows the default filter.
        if (filter != null) {
            getView().showFilter(filter);
        } else {
            getView().showNoFilter();
        }
    }

    public void selectFilter(SearchFilter filter) {
        // Stored before display so a later restoreFilter returns this same filter.
        dataManager.getPayState().setLetterFilter(filter);
        getView().showFilter(filter);
    }

    public void showUserInfo() {
        checkViewAttached();
        UserBase user = dataManager.getPayState().getUser();
        // With no stored user, the view is left as it is and no Crashlytics identity or keys are
        // set.
        if (user != null) {
            getView().showUserInfo(user.getName(), user.getEmail());
            // The numeric id becomes text, so an id of 42 is recorded as "42".
            FirebaseCrashlytics.getInstance().setUserId(Integer.toString(user.getId()));
            FirebaseCrashlytics.getInstance().setCustomKey("UserName", user.getName());
            FirebaseCrashlytics.getInstance().setCustomKey("UserEmail", user.getEmail());
        }
    }

    public void showFilterState() {
        checkViewAttached();
        // The filter is visible exactly when isTrialExpired returns true.
        getView().setFilterVisible(dataManager.isTrialExpired());
    }
}
