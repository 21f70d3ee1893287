/*
 * Runs DataManager.signOut off the main thread and reports the outcome to a SignOutView:
 * onSignedOut on completion, showError on failure. One subscription field holds the running call;
 * signOut replaces it and detachView unsubscribes it.
 */
package ua.belvavex.mdmaillite.ui.account;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.ui.base.BasePresenter;
import ua.belvavex.mdmaillite.util.RxUtils;

public class SignOutPresenter extends BasePresenter<SignOutView> {

    private final DataManager dataManager;
    private Subscription subscription;

    @Inject
    public SignOutPresenter(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void detachView() {
        super.detachView();
        if (subscription != null) subscription.unsubscribe();
    }

    /**
     * Public route to the base attachView. It must run before signOut, whose callbacks call
     * getView().
     */
    public void attach(SignOutView mvpView) {
        super.attachView(mvpView);
    }

    public void signOut() {
        RxUtils.unsubscribeIfActive(subscription);
        // subscribeOn(io) starts the sign-out work on the io scheduler wherever it sits in the
        // chain. observeOn(main) runs the doOnCompleted and doOnError callbacks below it on the
        // main thread.
        subscription = dataManager.signOut()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        // This is the only place the view hears about a finished sign-out.
                        getView().onSignedOut();
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable, "signOut");
                        getView().showError();
                    }
                })
                .onErrorComplete()
                .subscribe();
    }


}
