/*
 * Loads payment data and the user profile through DataManager on an io thread and hands the
 * results to InfoView on the main thread. Both requests share one Subscription: starting either
 * cancels the other, and detachView cancels whatever is running. updateTrialState reads the pay
 * state synchronously and is also called after a profile sync. A view must be attached before any
 * method runs, since each one calls getView() at once.
 */
package ua.belvavex.mdmaillite.ui.info;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.data.model.mdo.PayDataBase;
import ua.belvavex.mdmaillite.data.model.mdo.LoginSession;
import ua.belvavex.mdmaillite.data.remote.UnauthorisedInterceptor;
import ua.belvavex.mdmaillite.util.RxUtils;
import ua.belvavex.mdmaillite.ui.base.BasePresenter;

public class InfoPresenter extends BasePresenter<InfoView> {
    private final DataManager dataManager;
    /**
     * The single in-flight request; replaced by each load or sync call.
     */
    private Subscription subscription;

    @Inject
    InfoPresenter(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void detachView() {
        if (subscription != null) subscription.unsubscribe();
        super.detachView();
    }

    void loadLiqPayData(String orderId) {
        // Progress is shown before subscribing, and both onCompleted and onError hide it again.
        getView().showProgress(true);

        // Cancelling the previous request means only one runs; the cancelled one sends no further
        // callbacks, so the new request's own completion hides the progress.
        RxUtils.unsubscribeIfActive(subscription);
        subscription = dataManager
                .fetchPayData(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PayDataBase>() {
                    @Override
                    public void onCompleted() {
                        getView().showProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showProgress(false);
                        getView().showConnectionError();
                        Timber.e(e, "getLiqPayData");
                        // Network and authorisation failures are only logged, not reported as crashes
                        if (e instanceof UnknownHostException
                                || e instanceof SocketTimeoutException
                                || e instanceof UnauthorisedInterceptor.UnauthorisedRedirectException) {
                            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(e.toString());
                        } else {
                            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }

                    @Override
                    public void onNext(PayDataBase payDataBase) {
                        // Hands the data and signature to the view to start checkout; onCompleted
                        // then hides the progress.
                        getView().showLiqPay(payDataBase.getData(), payDataBase.getSignature());
                    }
                });
    }

    void updateTrialState() {
        // A paid state calls showSubscribed(true) only; otherwise showSubscribed(false) runs first
        // so showTrialDays can then set the final text and layout.
        if (dataManager.getPayState().isPaid()) {
            getView().showSubscribed(true);

        } else {
            getView().showSubscribed(false);
            getView().showTrialDays(dataManager.getPayState().getPayTrial());
        }
    }

    void syncUserInfo() {
        getView().showProgress(true);

        RxUtils.unsubscribeIfActive(subscription);
        subscription = dataManager
                .fetchProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginSession>() {

                    @Override
                    public void onCompleted() {
                        getView().showProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showProgress(false);
                        getView().showConnectionError();
                        Timber.e(e, "loadSyncUserInfo");
                        // Unlike loadLiqPayData, every sync failure is recorded as an exception,
                        // network errors included.
                        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    @Override
                    public void onNext(LoginSession loginSession) {
                        // The LoginSession value is not read; the screen is refreshed from
                        // DataManager's pay state instead.
                        updateTrialState();
                    }
                });
    }
}
