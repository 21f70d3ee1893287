/*
 * Loads letters or letter groups from the repository and starts a manual sync, sending results to
 * an attached LetterListView. Each request subscribes on the io scheduler, delivers on the main
 * thread, and is stored in one shared Subscription field. Every load, and every sync that gets
 * past the network check, first cancels the previous request, so only the latest one updates the
 * view. The load methods check that a view is attached, and onDestroy cancels whatever is still
 * running.
 */
package ua.belvavex.mdmaillite.ui.letters_list;

import java.util.List;

import javax.inject.Inject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import timber.log.Timber;

import app.mail.error.MailException;

import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.domain.model.filter.SearchFilter;
import ua.belvavex.mdmaillite.domain.model.letter.Message2;
import ua.belvavex.mdmaillite.domain.model.letter.ServerEndpoint;
import ua.belvavex.mdmaillite.storage.MessageStore;
import ua.belvavex.mdmaillite.storage.NetworkChecker;
import ua.belvavex.mdmaillite.storage.SyncManager;
import ua.belvavex.mdmaillite.ui.base.BasePresenter;
import ua.belvavex.mdmaillite.util.RxUtils;

public class LetterListPresenter extends BasePresenter<LetterListView> {
    /**
     * Holds the single in-flight load or sync; each new request replaces it, and onDestroy cancels
     * it.
     */
    private Subscription subscription;

    private final NetworkChecker connectivityChecker;

    private final MessageStore messageStore;


    private final SyncManager syncService;

    private final DataManager mailRepository;

    @Inject
    LetterListPresenter(DataManager repository, NetworkChecker connectivity, MessageStore messageStore, SyncManager syncService) {

        this.mailRepository = repository;

        this.connectivityChecker = connectivity;

        this.messageStore = messageStore;

        this.syncService = syncService;
    }

    /**
     * Within this class it is used only as syncMessages' doOnError hook. The throwable is not
     * inspected; only the loading indicator and the error view change.
     */
    private void showError(Throwable error) {
        getView().showLoading(false);
        getView().showErrorView();
    }

    /**
     * Shared subscriber for the three letter loads. An empty list shows the empty-message state
     * and a non-empty list is shown as letters. Errors hide loading, show the error view, and are
     * recorded in Crashlytics and the log. The caller must store the returned Subscription so
     * later requests and onDestroy can cancel it.
     */
    private Subscription loadLetters(Observable<List<Message2>> observable) {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Message2>>() {

                    public void onCompleted() {
                        // Do nothing.
                    }

                    public void onError(Throwable error) {
                        getView().showLoading(false);

                        getView().showErrorView();
                        FirebaseCrashlytics.getInstance().recordException(error);
                        Timber.e(error, "There was an error loading the letters.");
                    }

                    @Override
                    public void onNext(List<Message2> letters) {
                        getView().showLoading(false);
                        if (letters.isEmpty())
                            getView().showEmptyMessage();
                        else
                            getView().showLetters(letters);

                    }
                });
    }

    @Override
    public void attachView(LetterListView view) {
        super.attachView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels a pending load or sync so its callbacks no longer reach the view after destroy.
        if (subscription != null) subscription.unsubscribe();
    }

    /**
     * Same flow as the letter loads, but for List<ServerEndpoint> groups; an empty result goes to
     * showEmptyGroups instead.
     */
    void loadGroups(int groupView, SearchFilter filter) {

        checkViewAttached();
        RxUtils.unsubscribeIfActive(subscription);

        subscription = mailRepository.getMessageGroups(groupView,filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ServerEndpoint>>() {

                    public void onCompleted() {

                    }

                    public void onError(Throwable error) {

                        getView().showLoading(false);
                        getView().showErrorView();
                        FirebaseCrashlytics.getInstance().recordException(error);
                        Timber.e(error, "There was an error loading the letters.");
                    }

                    public void onNext(List<ServerEndpoint> letters) {
                        getView().showLoading(false);
                        if (letters.isEmpty()) {
                            getView().showEmptyGroups();
                        } else {
                            getView().showGroups(letters);
                        }

                    }
                });
    }


    void loadLettersByAccount(SearchFilter filter) {
        checkViewAttached();
        RxUtils.unsubscribeIfActive(subscription);
        subscription = loadLetters(mailRepository.getAllMessages(filter));
    }

    void loadLettersByAction(int action, SearchFilter filter) {
        checkViewAttached();
        RxUtils.unsubscribeIfActive(subscription);
        subscription = loadLetters(mailRepository.getMessagesByType(action, filter));
    }

    /**
     * The id is passed to getMessagesByFolder.
     */
    void loadLettersByImfxId(String imfxId, SearchFilter filter) {
        checkViewAttached();
        RxUtils.unsubscribeIfActive(subscription);
        subscription = loadLetters(mailRepository.getMessagesByFolder(imfxId, filter));
    }

    /**
     * This request is not stored in subscription, so later loads and onDestroy do not cancel it.
     * The view removes the letter only after the store's delete completes.
     */
    void deleteLetter(Message2 letter) {
        messageStore.delete(letter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action0() {
                    @Override
                    public void call() {

                        getView().removeLetter(letter);
                    }

                });


    }

    /**
     * Without a network it reports no connection, hides loading and returns, leaving the current
     * subscription untouched. Otherwise it shows loading and replaces any running request with
     * synchronizeAllAccounts.
     */
    void syncMessages() {

        if (!connectivityChecker.isNetworkAvailable()) {

            getView().showNoConnection();
            getView().showLoading(false);
            return;
        }

        getView().showLoading(true);

        RxUtils.unsubscribeIfActive(subscription);
        subscription = syncService.synchronizeAllAccounts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(this::showError)
                .onErrorReturn(error -> {


                    // By this point doOnError has already updated the view on the main thread.
                    // Returning null turns the error into a normal item, so the empty subscribe()
                    // never receives it.
                    FirebaseCrashlytics.getInstance().log("Manual update");
                    FirebaseCrashlytics.getInstance().log("LetterListPresenter.syncMessages");
                    // MailException errors are logged only as text. All other errors are
                    // recorded as exceptions.
                    if (error instanceof MailException){
                        FirebaseCrashlytics.getInstance().log("LetterListPresenter.syncMessages:"+error.toString());

                    }else {
                        FirebaseCrashlytics.getInstance().recordException(error);
                    }

                    return null;
                })
                .subscribe();
    }

}
