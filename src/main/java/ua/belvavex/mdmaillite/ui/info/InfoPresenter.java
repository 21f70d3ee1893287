package ua.belvavex.mdmaillite.ui.info;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.inject.Inject;

import n.k_2;

import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.data.model.mdo.PayDataBase;
import ua.belvavex.mdmaillite.data.model.mdo.LoginSession;
import ua.belvavex.mdmaillite.data.remote.UnauthorisedInterceptor;
import ua.belvavex.mdmaillite.util.RxUtils;
import ua.belvavex.mdmaillite.ui.base.BasePresenter;

/**
 * Loads payment data and refreshes trial state. Both requests share one subscription field, so
 * starting one cancels the other.
 */
public class InfoPresenter extends BasePresenter<InfoView> {
    private final DataManager dataManager;
    private k_2 subscription;

    @Inject
    InfoPresenter(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void detach() {
        // Unsubscribing stops callbacks that would otherwise reach getView() after the view is
        // gone.
        if (subscription != null) subscription.unsubscribe();
        super.detach();
    }

    void loadLiqPayData(String orderId) {
        // Progress is shown before subscribing, and every terminal callback hides it again.
        getView().showProgress(true);

        RxUtils.unsubscribeIfActive(subscription);
        subscription = dataManager
                .fetchFolders(orderId)
                .D(n.r.a.c())
                .t(n.l.b.a.b())
                .z(new n.e<PayDataBase>() {
                    @Override
                    public void onCompleted() {
                        getView().showProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onCompleted does not run after an error, so progress must be hidden here
                        // too.
                        getView().showProgress(false);
                        getView().showConnectionError();
                        o.a.a.c(e, "getLiqPayData");
                        // Network and authorisation failures are only logged, not reported as crashes
                        if (e instanceof UnknownHostException
                                || e instanceof SocketTimeoutException
                                || e instanceof UnauthorisedInterceptor.UnauthorisedRedirectException) {
                            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().c(e.toString());
                        } else {
                            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }

                    @Override
                    public void onNext(PayDataBase payDataBase) {
                        getView().showLiqPay(payDataBase.getData(), payDataBase.getSignature());
                    }
                });
    }

    void updateTrialState() {
        // A paid user gets only showSubscribed(true). Otherwise showTrialDays runs after
        // showSubscribed(false) so its text replaces the thank-you text.
        if (dataManager.getPayState().isPaid()) {
            getView().showSubscribed(true);

        } else {
            getView().showSubscribed(false);
            getView().showTrialDays(dataManager.getPayState().getTrialDaysLeft());
        }
    }

    void syncUserInfo() {
        getView().showProgress(true);

        RxUtils.unsubscribeIfActive(subscription);
        subscription = dataManager
                .fetchProfile()
                .D(n.r.a.c())
                .t(n.l.b.a.b())
                .z(new n.e<LoginSession>() {

                    @Override
                    public void onCompleted() {
                        getView().showProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showProgress(false);
                        getView().showConnectionError();
                        o.a.a.c(e, "loadSyncUserInfo");
                        // Unlike the payment load, every failure here is recorded as an exception.
                        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    @Override
                    public void onNext(LoginSession loginSession) {
                        // The session object is ignored, and trial state is re-read from
                        // dataManager.
                        updateTrialState();
                    }
                });
    }
}
