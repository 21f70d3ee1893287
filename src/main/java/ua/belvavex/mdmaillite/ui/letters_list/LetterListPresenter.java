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

import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.domain.model.filter.SearchFilter;
import ua.belvavex.mdmaillite.domain.model.letter.Message2;
import ua.belvavex.mdmaillite.domain.model.letter.ServerEndpoint;
import ua.belvavex.mdmaillite.storage.MessageStore;
import ua.belvavex.mdmaillite.storage.NetworkChecker;
import ua.belvavex.mdmaillite.storage.SyncManager;
import ua.belvavex.mdmaillite.ui.base.BasePresenter;
import ua.belvavex.mdmaillite.util.RxUtils;

/**
 * Keeps at most one load or sync subscription. Each new request cancels the previous one.
 */
public class LetterListPresenter extends BasePresenter<LetterListView> {
    private Subscription subscription;

    private final NetworkChecker connectivityChecker;

    private final MessageStore accountRepository;


    private final SyncManager syncService;

    private final DataManager mailRepository;

    @Inject
    LetterListPresenter(DataManager repository, NetworkChecker connectivity, MessageStore accountRepository, SyncManager syncService) {

        this.mailRepository = repository;

        this.connectivityChecker = connectivity;

        this.accountRepository = accountRepository;

        this.syncService = syncService;
    }

    private void showError(Throwable error) {
        getViewState().showLoading(false);
        getViewState().showErrorView();
    }

    /**
     * onNext hides the progress first, then shows either the empty message or the list. An empty
     * list never reaches showLetters.
     */
    private Subscription loadLetters(Observable<List<Message2>> observable) {
        return observable
                .D(Schedulers.c())
                .t(AndroidSchedulers.mainThread())
                .A(new Subscriber<List<Message2>>() {

                    public void onCompleted() {
                        // Do nothing.
                    }

                    // Hides the progress, shows the error view, then reports the error to
                    // Crashlytics and logs it.
                    public void onError(Throwable error) {
                        getViewState().showLoading(false);

                        getViewState().showErrorView();
                        FirebaseCrashlytics.getInstance().recordException(error);
                        o.a.a.c(error, "There was an error loading the letters.");
                    }

                    @Override
                    public void onNext(List<Message2> letters) {
                        getViewState().showLoading(false);
                        if (letters.isEmpty())
                            getViewState().showEmptyMessage();
                        else
                            getViewState().showLetters(letters);

                    }
                });
    }

    public void attachView(LetterListView view) {
        super.bindView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels any pending load or sync so its callbacks no longer reach the view.
        if (subscription != null) subscription.unsubscribe();
    }

    /**
     * Unlike the other loads, this one emits ServerEndpoint lists and fills the group views.
     */
    void loadLettersByGroup(int accountId, SearchFilter filter) {

        checkViewAttached();
        // Cancels the previous request so an older, slower result cannot overwrite this one.
        RxUtils.unsubscribeIfActive(subscription);

        subscription = mailRepository.getMessagesPage(accountId,filter)
                .D(Schedulers.c())
                .t(AndroidSchedulers.mainThread())
                .A(new Subscriber<List<ServerEndpoint>>() {

                    public void onCompleted() {

                    }

                    public void onError(Throwable error) {

                        getViewState().showLoading(false);
                        getViewState().showErrorView();
                        FirebaseCrashlytics.getInstance().recordException(error);
                        o.a.a.c(error, "There was an error loading the letters.");
                    }

                    public void onNext(List<ServerEndpoint> letters) {
                        getViewState().showLoading(false);
                        if (letters.isEmpty()) {
                            getViewState().showEmptyGroups();
                        } else {
                            getViewState().showGroups(letters);
                        }

                    }
                });
    }


    void loadLettersByAccount(SearchFilter filter) {
        checkViewAttached();
        RxUtils.unsubscribeIfActive(subscription);
        subscription = loadLetters(mailRepository.getAllMessages(filter));
    }

    void loadLettersByFolder(int folder, SearchFilter filter) {
        checkViewAttached();
        RxUtils.unsubscribeIfActive(subscription);
        subscription = loadLetters(mailRepository.getMessagesByType(folder, filter));
    }

    /**
     * The search query is passed to getMessagesByFolder.
     */
    void loadLettersBySearch(String query, SearchFilter filter) {
        checkViewAttached();
        RxUtils.unsubscribeIfActive(subscription);
        subscription = loadLetters(mailRepository.getMessagesByFolder(query, filter));
    }

    /**
     * The deletion is not kept in subscription, so later loads and onDestroy do not cancel it. The
     * view removes the letter only from the Action0 callback.
     */
    void deleteLetter(Message2 letter) {
        accountRepository.delete(letter)
                .o(Schedulers.c())
                .h(AndroidSchedulers.mainThread())
                .m(new Action0() {
                    @Override
                    public void call() {

                        getViewState().removeLetter(letter);
                    }

                });


    }

    void syncMessages() {

        // When offline, the view shows a notice and hides the spinner. Any load already running
        // stays subscribed.
        if (!connectivityChecker.isConnected()) {

            getViewState().showNoConnection();
            getViewState().showLoading(false);
            return;
        }

        getViewState().showLoading(true);

        // Replacing the subscription cancels a load in progress, and its results will not arrive.
        RxUtils.unsubscribeIfActive(subscription);
        subscription = syncService.sync()
                .D(Schedulers.c())
                .t(AndroidSchedulers.mainThread())
                .i(this::showError)
                .w(error -> {


                    FirebaseCrashlytics.getInstance().c("Manual update");
                    FirebaseCrashlytics.getInstance().c("LetterListPresenter.syncMessages");
                    // Errors of type p.a.c.e.a are logged only as text. All other errors are
                    // recorded as exceptions.
                    if (error instanceof p.a.c.e.a){
                        FirebaseCrashlytics.getInstance().c("LetterListPresenter.syncMessages:"+error.toString());

                    }else {
                        FirebaseCrashlytics.getInstance().recordException(error);
                    }

                    return null;
                })
                .y();
    }

}
