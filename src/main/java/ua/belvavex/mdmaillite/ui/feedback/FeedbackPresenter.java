/*
 * Sends feedback text through DataManager and reports the outcome to the attached FeedbackView. A
 * missing network stops the request before any progress is shown. Otherwise the request runs on
 * the IO scheduler and its callbacks arrive on the main thread. One subscription field tracks the
 * current request: a new send replaces it, and detachView unsubscribes it.
 */
package ua.belvavex.mdmaillite.ui.feedback;

import javax.inject.Inject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.storage.NetworkChecker;
import ua.belvavex.mdmaillite.data.model.mdo.FeedbackBase;
import ua.belvavex.mdmaillite.util.RxUtils;
import ua.belvavex.mdmaillite.ui.base.BasePresenter;

public class FeedbackPresenter extends BasePresenter<FeedbackView> {
    private final DataManager repository;
    private final NetworkChecker networkMonitor;
    /**
     * Holds the latest request, so detachView and the next send can stop it.
     */
    private Subscription subscription;

    @Inject
    public FeedbackPresenter(DataManager repository, NetworkChecker networkMonitor) {
        this.repository = repository;
        this.networkMonitor = networkMonitor;
    }

    @Override
    public void detachView() {
        if (subscription != null) subscription.unsubscribe();
        super.detachView();
    }

    public void sendFeedback(String userComment) {
        if (!networkMonitor.isNetworkAvailable()) {
            getView().showNoInternetError();
            return;
        }

        // Progress is shown only after the network check passes, so a no-network error never
        // leaves a dialog up.
        getView().showProgress(true);

        // Any earlier subscription is passed to RxUtils.unsubscribeIfActive before the field is
        // overwritten.
        RxUtils.unsubscribeIfActive(subscription);
        subscription = repository.sendFeedback(userComment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FeedbackBase>() {
                    @Override
                    public void onCompleted() {
                        // onNext has already run by this point, so on success the view has
                        // finished and the dialog is dismissed here.
                        FeedbackPresenter.this.getView().showProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        FeedbackPresenter.this.getView().showProgress(false);
                        FeedbackPresenter.this.getView().showSendError();
                        Timber.e(e, "sendFeedback");
                        // Failures are both logged locally and reported to Crashlytics, while the
                        // user sees the generic send error.
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    @Override
                    public void onNext(FeedbackBase mdoResult) {
                        // A response can arrive and still be rejected; isOk decides between the
                        // success path and the error dialog.
                        if (mdoResult.isOk()) {
                            FeedbackPresenter.this.getView().onFeedbackSent();
                        } else {
                            FeedbackPresenter.this.getView().showSendError();
                        }
                    }
                });
    }
}
