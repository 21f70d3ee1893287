/*
 * Loads letters or groups from the repository, runs deletes, mark-all-read and manual sync, and
 * reports each outcome to the attached LetterGroupView. Every stream subscribes on the io
 * scheduler and delivers on the Android main thread, so view calls happen on the UI thread. Load,
 * delete and sync share one dataSubscription. Starting any of them cancels the one before, so only
 * the latest result reaches the view. markAllAsRead is not tracked, so onDestroy does not cancel
 * it.
 */
package ua.belvavex.mdmaillite.ui.letters_group;

import java.util.List;

import javax.inject.Inject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import timber.log.Timber;

import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.domain.model.filter.SearchFilter;
import ua.belvavex.mdmaillite.domain.model.letter.Message2;
import ua.belvavex.mdmaillite.domain.model.letter.ServerEndpoint;
import ua.belvavex.mdmaillite.storage.MessageStore;
import ua.belvavex.mdmaillite.storage.NetworkChecker;
import ua.belvavex.mdmaillite.storage.SyncManager;
import ua.belvavex.mdmaillite.ui.base.BasePresenter;
import ua.belvavex.mdmaillite.util.RxUtils;

import app.mail.error.MailException;

public class LetterGroupPresenter extends BasePresenter<LetterGroupView> {

    private final DataManager repository;

    private final NetworkChecker networkChecker;
    private final MessageStore letterActions;
    private final SyncManager syncUseCase;

    /**
     * The single load, delete or sync in flight; each new one unsubscribes it and takes its place.
     */
    private Subscription dataSubscription;

    @Inject
    LetterGroupPresenter(DataManager repository,
                NetworkChecker networkChecker,
                MessageStore letterActions,
                SyncManager syncUseCase) {
        this.repository = repository;
        this.networkChecker = networkChecker;
        this.letterActions = letterActions;
        this.syncUseCase = syncUseCase;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the tracked operation; a running markAllAsRead keeps going.
        if (dataSubscription != null) {
            dataSubscription.unsubscribe();
        }
    }

    @Override
    public void attachView(LetterGroupView view) {
        super.attachView(view);
    }

    private void onAllMarkedRead() {
        // Runs only after markAllRead completes, on the main thread.
        getView().resetAdapters();
    }

    private void onMarkAllReadError(Throwable error) {
        // A failed mark-all-read reuses the load-error message.
        getView().showLoadError();
    }

    private void onLetterRemoved(Message2 letter) {
        getView().removeLetter(letter);
    }

    private void onSyncError(Throwable error) {
        // Stops the spinner that syncMessages started, then shows the error.
        getView().setRefreshing(false);
        getView().showLoadError();
    }

    /**
     * Shared by the three letter loads. Each list stops the spinner, then goes to showEmptyLetters
     * when empty and to showLetters otherwise. Every emission is handled the same way, so a source
     * that emits again updates the view again.
     */
    private Subscription subscribeToLetters(Observable<List<Message2>> lettersObservable) {
        return lettersObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Message2>>() {
                    @Override
                    public void onNext(List<Message2> letters) {
                        getView().setRefreshing(false);
                        if (letters.isEmpty()) {
                            getView().showEmptyLetters();
                        } else {
                            getView().showLetters(letters);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().setRefreshing(false);
                        getView().showLoadError();
                        // The error is both reported to Crashlytics and logged. After onError the
                        // subscription ends, and no more lists arrive until the next load.
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Timber.e(e, "There was an error loading the letters.");
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * groupView is passed to getMessageGroups unchanged; the fragment passes 1 or 2. The empty and
     * error handling is the same as for letters.
     */
    void loadGroups(int groupView, SearchFilter filter) {
        checkViewAttached();
        RxUtils.unsubscribeIfActive(dataSubscription);
        // Same flow as subscribeToLetters, with groups sent to showGroups or showEmptyGroups.
        dataSubscription = repository.getMessageGroups(groupView, filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ServerEndpoint>>() {
                    @Override
                    public void onNext(List<ServerEndpoint> groups) {
                        getView().setRefreshing(false);
                        if (groups.isEmpty()) {
                            getView().showEmptyGroups();
                        } else {
                            getView().showGroups(groups);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().setRefreshing(false);
                        getView().showLoadError();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Timber.e(e, "There was an error loading the letters.");
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    void loadLetters(SearchFilter filter) {
        checkViewAttached();
        RxUtils.unsubscribeIfActive(dataSubscription);
        // The filter is not checked here; a null filter, as after a LoginSuccessEvent, goes
        // straight to the repository.
        Observable<List<Message2>> lettersObservable = repository.getAllMessages(filter);
        dataSubscription = subscribeToLetters(lettersObservable);
    }

    void loadLettersByAction(int action, SearchFilter filter) {
        checkViewAttached();
        RxUtils.unsubscribeIfActive(dataSubscription);
        Observable<List<Message2>> lettersObservable = repository.getMessagesByType(action, filter);
        dataSubscription = subscribeToLetters(lettersObservable);
    }

    void loadLettersByImfxId(String imfxId, SearchFilter filter) {
        checkViewAttached();
        RxUtils.unsubscribeIfActive(dataSubscription);
        Observable<List<Message2>> lettersObservable = repository.getMessagesByFolder(imfxId, filter);
        dataSubscription = subscribeToLetters(lettersObservable);
    }

    void markAllAsRead() {
        // Not stored in dataSubscription, so it neither cancels a load nor is cancelled by one. On
        // success, the view resets both adapters.
        letterActions.markAllRead()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAllMarkedRead, this::onMarkAllReadError);
    }

    void applyLetterAction(Message2 letter) {
        checkViewAttached();
        // Cancels any running load, so after a delete the list changes only through removeLetter
        // until the next reload.
        RxUtils.unsubscribeIfActive(dataSubscription);
        dataSubscription = letterActions.delete(letter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> onLetterRemoved(letter));
    }

    void syncMessages() {
        // When offline, shows the network message and stops any spinner the swipe started, leaving
        // dataSubscription untouched.
        if (!networkChecker.isNetworkAvailable()) {
            getView().showNetworkError();
            getView().setRefreshing(false);
            return;
        }
        // Only the error path turns the spinner off here. On success it stays on until a load
        // result calls setRefreshing(false).
        getView().setRefreshing(true);
        RxUtils.unsubscribeIfActive(dataSubscription);
        dataSubscription = syncUseCase.synchronizeAllAccounts()
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .doOnError(throwable -> onSyncError(throwable))
                                                    // Report the failure and end the stream without an error
                                                    .onErrorReturn(error -> {
                                                        FirebaseCrashlytics.getInstance().log("Manual update");
                                                        FirebaseCrashlytics.getInstance().log("LetterGroupPresenter.syncMessages");
                                                        // A MailException is only logged as a breadcrumb
                                                        // with its text; any other error is recorded as a
                                                        // non-fatal exception.
                                                        if(error instanceof MailException) {
                                                            FirebaseCrashlytics.getInstance().log("LetterGroupPresenter.syncMessages:"+error.toString());
                                                        }else{
                                                            FirebaseCrashlytics.getInstance().recordException(error);
                                                        }
                                                        // Null becomes the last item, so the bare
                                                        // subscribe() sees a normal completion instead of an
                                                        // error.
                                                        return null;
                                                    })
                                                    .subscribe();
    }

}
