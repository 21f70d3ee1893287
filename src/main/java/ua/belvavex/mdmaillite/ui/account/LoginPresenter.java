/*
 * Drives the sign-in screen. loadLogin pre-fills the login from stored preferences. signIn runs
 * DataManager.login on the io scheduler, receives the result on the main thread and turns each
 * outcome into calls on the attached SignInView. The subscription field holds the running login:
 * signIn overwrites it, and detachView unsubscribes it before the base presenter drops the view.
 * The view must be attached before either method runs, because both call getView() directly.
 */
package ua.belvavex.mdmaillite.ui.account;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import ua.belvavex.mdmaillite.data.model.mdo.SignInResponseBase;
import ua.belvavex.mdmaillite.data.remote.UnauthorisedInterceptor;
import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.storage.AppPrefs;
import ua.belvavex.mdmaillite.ui.base.BasePresenter;
import ua.belvavex.mdmaillite.util.NetworkUtils;

public class LoginPresenter extends BasePresenter<SignInView> {

    private final DataManager dataManager;
    /**
     * Handle of the most recent login request; it stays null until signIn first runs.
     */
    private Subscription subscription;

    @Inject
    LoginPresenter(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void detachView() {
        // Unsubscribing before super.detachView stops a login result that arrives late from
        // reaching the view callbacks after the view is gone.
        if (subscription != null) subscription.unsubscribe();
        super.detachView();
    }

    /**
     * Calls showLogin only when the prefs, their user and the login are all non-null. Otherwise
     * the view is not called at all.
     */
    void loadLogin() {
        final AppPrefs prefs = dataManager.getPayState();
        if (prefs != null && prefs.getUser() != null) {
            String login = prefs.getUser().getEmail();
            if (login != null) {
                getView().showLogin(login);
            }
        }
    }

    void signIn(final String email, final String password, String appToken) {
        Timber.d("Starting sign in with account %s", email);
        // Progress is shown and retry is turned off before the request starts. Only onError turns
        // retry back on, so after a success retry stays off.
        getView().showProgress(true);
        getView().setRetryEnabled(false);

        subscription = dataManager.login(email, password, appToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SignInResponseBase>() {
                    @Override
                    public void onNext(SignInResponseBase resp) {
                        Timber.d("Sign in successful.");
                        // The email and password given to signIn are passed back with the server
                        // response, so the view gets the credentials it submitted.
                        getView().onSignInSuccess(email, password, resp);
                    }

                    @Override
                    public void onCompleted() {
                        // Hides progress only on normal completion. The error path hides it
                        // itself, because onCompleted is not called after onError.
                        getView().showProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "Sign in has called onError");
                        getView().showProgress(false);
                        getView().setRetryEnabled(true);

                        // Errors fall into three cases. An HTTP 403, as judged by
                        // NetworkUtils.isHttpStatus, shows access denied for the email. Unknown
                        // host, socket timeout and UnauthorisedRedirectException are logged to
                        // Crashlytics as a text line. Anything else is recorded there as a
                        // non-fatal exception. The last two cases both show the generic error.
                        if (NetworkUtils.isHttpStatus(e, 403)) {
                            getView().showAccessDenied(email);
                        } else if (e instanceof UnknownHostException || e instanceof SocketTimeoutException || e instanceof UnauthorisedInterceptor.UnauthorisedRedirectException) {
                            FirebaseCrashlytics.getInstance().log(e.toString());
                            getView().showError();
                        } else {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            getView().showError();
                        }
                    }
                });

    }


}
