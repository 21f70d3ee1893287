/*
 * Drives a step-by-step mail account setup wizard: onNextStep and onBackStep pick the next layout
 * to show on the view and start background work where a step needs it. After the basics step,
 * server settings are looked up, first from local provider data and then by remote detection. The
 * incoming server is checked next, then the outgoing one, and the account is saved once both pass.
 * The shared securityFallback flag switches the flow from this automatic chain to the manual
 * incoming and outgoing screens, and most failures set it. The subscription field holds the one
 * running async job, which each new job cancels and replaces; results are delivered on the Android
 * main thread.
 */
package ua.belvavex.mdmaillite.ui.mail;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Calendar;

import javax.inject.Inject;

import rx.SingleSubscriber;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import app.mail.error.MailException;
import app.mail.model.ConnectionSecurity;
import app.mail.model.HostAuth;
import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.domain.model.letter.Account2;
import ua.belvavex.mdmaillite.storage.AccountStore;
import ua.belvavex.mdmaillite.storage.NetworkChecker;
import ua.belvavex.mdmaillite.storage.ProviderSettingsLoader;
import ua.belvavex.mdmaillite.storage.SyncManager;
import ua.belvavex.mdmaillite.data.remote.MailService;
import ua.belvavex.mdmaillite.util.EmailValidator;
import ua.belvavex.mdmaillite.util.RxUtils;
import ua.belvavex.mdmaillite.ui.base.BasePresenter;

/**
 * Presenter for the mail account setup steps.
 */
public class AccountSetupPresenter extends BasePresenter<MailSetupView> {

    /**
     * Account being configured
     */
    public Account2 account = new Account2();

    /**
     * Enable fallback configuration due errors on early steps
     */
    public boolean securityFallback = false;

    /**
     * Number of authentication failures before falling back to manual setup
     */
    public int retryCount = 0;

    /**
     * Incoming server protocol chosen during setup
     */
    public HostAuth.Protocol protocol;

    /**
     * Password configured on setup basics step
     */
    public String password;
    private final SyncManager syncManager;
    private final AccountStore accountCreator;
    private final NetworkChecker networkMonitor;
    private final ProviderSettingsLoader accountLoader;
    private final MailService remoteService;
    private final FirebaseAnalytics analytics;
    /**
     * Holds the one in-flight job, whether a settings lookup, a connection check or a save. Each
     * method that starts a job first unsubscribes the previous one, so an older job's result is
     * dropped once a newer step begins, and onDestroy cancels it.
     */
    private Subscription subscription;

    /**
     * Package-private and injected. Only the six collaborators are set here; the mutable setup
     * state (account, password, flags) starts at its field defaults.
     */
    @Inject
    AccountSetupPresenter(SyncManager syncManager, AccountStore accountCreator,
                          NetworkChecker networkMonitor, ProviderSettingsLoader accountLoader,
                          MailService remoteService, FirebaseAnalytics analytics) {
        this.syncManager = syncManager;
        this.accountCreator = accountCreator;
        this.networkMonitor = networkMonitor;
        this.accountLoader = accountLoader;
        this.remoteService = remoteService;
        this.analytics = analytics;
    }

    /**
     * Automatic detection. Local provider settings are tried first, and the remote detection with
     * username and password runs only when they return null. A null result or an error turns on
     * securityFallback and opens the manual steps (protocol, incoming) with guessed defaults.
     */
    private void loadServerSettings() {
        RxUtils.unsubscribeIfActive(subscription);
        // subscribeOn(io) runs both the local lookup and the map below on a background thread,
        // which keeps the blocking remote detection inside map off the main thread.
        subscription = accountLoader.providerSettingsFor(account.getEmail())
                .map(new Func1<Account2, Account2>() {
                    @Override
                    public Account2 call(Account2 settings) {
                        //local settings not found
                        if (settings == null)
                            //exec remote check settings
                            settings = remoteService.detectAccount(account.getEmail(), password);

                        return settings;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Account2>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        // Settings lookup failed
                        securityFallback = true;
                        // Defaults are applied before the type step is shown, so the manual
                        // screens open with a guessed host, port and SSL/TLS security instead of
                        // blank fields.
                        applyDefaultSettings();
                        getView().showStep(R.layout.account_setup_type_fragment, 0);
                    }

                    @Override
                    public void onNext(Account2 remoteSettings) {
                        if (remoteSettings == null) {
                            // No settings found
                            securityFallback = true;
                            applyDefaultSettings();
                            getView().showStep(R.layout.account_setup_type_fragment, 0);
                        } else {
                            // Keeps the detected incoming protocol in the public field so later
                            // steps see the same choice as the account's incoming server.
                            protocol = remoteSettings.getIncomingServer().getProtocol();

                            account.getIncomingServer().setHost(remoteSettings.getIncomingServer().getHost());
                            account.getIncomingServer().setPort(remoteSettings.getIncomingServer().getPort());
                            // Login is always the entered email and the password comes from the
                            // basics step; only host, port, security and protocol are taken from
                            // the detected settings.
                            account.getIncomingServer().setLogin(account.getEmail());
                            account.getIncomingServer().setPassword(password);
                            account.getIncomingServer().setConnectionSecurity(remoteSettings.getIncomingServer().getConnectionSecurity());
                            account.getIncomingServer().setProtocol(remoteSettings.getIncomingServer().getProtocol());

                            // The outgoing server takes host, port and security from the detected
                            // settings but keeps its own protocol.
                            account.getOutgoingServer().setHost(remoteSettings.getOutgoingServer().getHost());
                            account.getOutgoingServer().setPort(remoteSettings.getOutgoingServer().getPort());
                            account.getOutgoingServer().setLogin(account.getEmail());
                            account.getOutgoingServer().setPassword(password);
                            account.getOutgoingServer().setConnectionSecurity(remoteSettings.getOutgoingServer().getConnectionSecurity());

                            // Starts the automatic chain: the incoming check, then on success
                            // (with securityFallback still false) the outgoing check, then
                            // saveAccount.
                            checkConnection(true);
                        }
                    }});
    }

    /**
     * Tests the incoming server (true) or the outgoing server (false) built from the account
     * settings. Success advances the flow; failure classifies the error and returns the user to
     * the step that can fix it, usually setting securityFallback.
     */
    private void checkConnection(final boolean incomingSettings) {
        if (!networkMonitor.isNetworkAvailable()) {
            // When offline, no check starts and the user stays on their current screen with the
            // no-internet message: the manual server screen in fallback mode, otherwise the basics
            // step.
            if (securityFallback) {
                if (incomingSettings)
                    getView().showStep(R.layout.account_setup_incoming_fragment, R.string.error_not_internet);
                else
                    getView().showStep(R.layout.account_setup_outgoing_fragment, R.string.error_not_internet);
            } else
                getView().showStep(R.layout.account_setup_basics_fragment, R.string.error_not_internet);

            return;
        }

        RxUtils.unsubscribeIfActive(subscription);
        subscription = remoteService.checkFolderSingle(account.getSettings(), incomingSettings)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        Timber.v("onError()-thread: %s", Thread.currentThread().getName());
                        FirebaseCrashlytics.getInstance().log("onError()-thread: "+Thread.currentThread().getName());
                        Timber.d(e.toString());
                        Timber.e(e, "Error in checkConnects");
                        if (incomingSettings){
                            FirebaseCrashlytics.getInstance().setCustomKey("IHost", account.getIncomingServer().getHost());
                            FirebaseCrashlytics.getInstance().setCustomKey("IPort",account.getIncomingServer().getPort());
                            FirebaseCrashlytics.getInstance().setCustomKey("IAuthenticationType",account.getIncomingServer().getAuthType().toString());
                            FirebaseCrashlytics.getInstance().setCustomKey("IConnectionSecurity",account.getIncomingServer().getConnectionSecurity().toString());
                        }else{
                            FirebaseCrashlytics.getInstance().setCustomKey("OHost", account.getOutgoingServer().getHost());
                            FirebaseCrashlytics.getInstance().setCustomKey("OPort",account.getOutgoingServer().getPort());
                            FirebaseCrashlytics.getInstance().setCustomKey("OAuthenticationType",account.getOutgoingServer().getAuthType().toString());
                            FirebaseCrashlytics.getInstance().setCustomKey("OConnectionSecurity",account.getOutgoingServer().getConnectionSecurity().toString());}
                        final ConnectionSecurity connectionSecurity = (incomingSettings) ? account.getIncomingServer().getConnectionSecurity() : account.getOutgoingServer().getConnectionSecurity();
                        final int layoutId = (incomingSettings) ? R.layout.account_setup_incoming_fragment : R.layout.account_setup_outgoing_fragment;
                        // Non-mail exceptions are wrapped so the same auth, SSL and connection
                        // tests apply to every failure.
                        MailException ex = e instanceof MailException ? (MailException) e : new MailException(e);

                        if (ex.hasAuthError()) {
                            // Counts generic auth failures: retryCount rises until it reaches 5,
                            // and the next auth failure (the sixth without a reset) sets
                            // securityFallback instead. The specific cases below reset the count
                            // to 0.
                            if (retryCount > 4)
                                securityFallback = true;
                            else
                                retryCount++;

                            // When the auth error carries an alert URL, it is opened in addition
                            // to the step shown below.
                            String alertUrl = remoteService.extractAlertUrl(ex);
                            if (alertUrl != null) {
                                getView().openUrl(alertUrl);
                            }

                            if (ex.isAuthError(MailException.AuthErrorType.SPECIFIC_PASS_REQUIRE)) {
                                retryCount = 0;
                                // Shows the server's own message after stripping the exception
                                // class, [ALERT] and (Failure) markers; e.g.
                                // "javax.mail.AuthenticationFailedException: [ALERT] text
                                // (Failure)" becomes "text".
                                getView().showSetupStep(R.layout.account_setup_basics_fragment,
                                        R.string.account_setup_failed_dlg_server_message_fmt,
                                        new String[]{e.toString()
                                                .replace("javax.mail.AuthenticationFailedException:", "")
                                                .replace("[ALERT]", "")
                                                .replace("(Failure)", "")
                                                .trim()});
                            } else if (ex.isAuthError(MailException.AuthErrorType.INVALID_CREDENTIALS)) {
                                retryCount = 0;
                                getView().showStep(R.layout.account_setup_basics_fragment, R.string.account_setup_failed_dlg_server_message_imap);
                            } else if (ex.isAuthError(MailException.AuthErrorType.ACCOUNT_CLOSED)) {
                                retryCount = 0;
                                getView().showStep(R.layout.account_setup_basics_fragment, R.string.account_setup_failed_check_closed);
                            } else if (ex.isAuthError(MailException.AuthErrorType.NO_SUCH_USER)) {
                                retryCount = 0;
                                getView().showStep(R.layout.account_setup_basics_fragment, R.string.account_setup_failed_check_credentials_message);
                            } else {
                                // Unclassified auth failures show the credentials-check message
                                // once securityFallback is on, and the username/password hint
                                // before that.
                                if (securityFallback)
                                    getView().showStep(R.layout.account_setup_basics_fragment, R.string.account_setup_failed_check_credentials_message);
                                else
                                    getView().showStep(R.layout.account_setup_basics_fragment, R.string.account_setup_username_password_toast);
                            }
                        } else {
                            // Every non-auth failure sets securityFallback and reopens the server
                            // screen that was being checked (layoutId), so the user edits settings
                            // by hand.
                            if (ex.isSslError()) {
                                securityFallback = true;
                                getView().showStep(layoutId, R.string.account_setup_failed_security);
                            } else if (ex.hasConnectionError()) {
                                securityFallback = true;
                                // A dropped connection while STARTTLS is required gets its own
                                // message; any other connection error gets the generic I/O text.
                                if (ex.isConnectionError(MailException.ConnectionErrorType.SERVER_DROP_CONNECT) && connectionSecurity == ConnectionSecurity.STARTTLS_REQUIRED) {
                                    getView().showStep(layoutId, R.string.account_setup_failed_starttls_required);
                                } else {
                                    getView().showStep(layoutId, R.string.account_setup_failed_ioerror);
                                }
                            } else {
                                securityFallback = true;
                                getView().showStep(layoutId, R.string.account_setup_failed_dlg_server_message);
                                // Only unclassified errors are recorded as non-fatal crash
                                // reports; the known categories above are just logged.
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Boolean success) {
                        // Only a true result moves on; a false result shows no new step here.
                        if (success) {
                            if (incomingSettings) {
                                // In fallback mode the user has just confirmed the incoming
                                // screen, so the outgoing screen opens for manual entry; otherwise
                                // the outgoing check runs automatically.
                                if (securityFallback)
                                    //the final configuration step if default protocol settings use
                                    getView().showStep(R.layout.account_setup_outgoing_fragment, 0);
                                else {
                                    // Loaded settings and try to check connection. Let's go on.
                                    checkConnection(false);
                                }
                            } else {
                                // Successfully loaded settings & check connection...
                                saveAccount();
                            }
                        }
                    }
                });
    }

    /**
     * Persists the account and, on success, hands it to sync and opens its home screen. It is
     * reached from the automatic chain after the outgoing check, or from the names and options
     * steps.
     */
    private void saveAccount() {
        Calendar c = Calendar.getInstance();
        // Sets the first sync time three days before now. Calendar.add rolls across month
        // boundaries, so the 2nd of a month that follows a 31-day month becomes the 30th of that
        // month.
        c.add(Calendar.DAY_OF_MONTH, -3);
        account.setSyncTime(c.getTime());

        // The manual-server analytics event, carrying the email, is sent only when setup went
        // through the fallback path.
        if (securityFallback) {
            // send only if secureFallback
            Bundle bundle = new Bundle();
            bundle.putString("Email", account.getEmail());
            analytics.logEvent("ManualMailServer", bundle);
        }

        RxUtils.unsubscribeIfActive(subscription);
        subscription = accountCreator.addAccount(account).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Account2>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "Error on save newAccount");
                        // A failed save returns to the names step with a settings-error message.
                        getView().showStep(R.layout.account_setup_names_fragment, R.string.account_setup_check_settings_error);
                    }

                    @Override
                    public void onNext(Account2 newAccount) {
                        // The view decides whether to start sync now; when it returns false, the
                        // sync manager schedules the account instead. The home screen opens in
                        // both cases.
                        if (!getView().startSyncIfNeeded(newAccount))
                            syncManager.scheduleAccount(newAccount);

                        getView().launchAccountHome(newAccount);
                    }
                });
    }

    private void applyDefaultSettings() {
        protocol = account.getIncomingServer().getProtocol();
        //apply default settings
        account.getIncomingServer().setHost(account.getEmail().split("@")[1]);
        account.getIncomingServer().setPort(account.getIncomingServer().getProtocol().sslPort);
        account.getIncomingServer().setLogin(account.getEmail());
        account.getIncomingServer().setPassword(password);
        account.getIncomingServer().setConnectionSecurity(ConnectionSecurity.SSL_TLS_REQUIRED);

        account.getOutgoingServer().setHost(account.getEmail().split("@")[1]);
        account.getOutgoingServer().setPort(account.getOutgoingServer().getProtocol().sslPort);
        account.getOutgoingServer().setLogin(account.getEmail());
        account.getOutgoingServer().setPassword(password);
        account.getOutgoingServer().setConnectionSecurity(ConnectionSecurity.SSL_TLS_REQUIRED);
    }

    /**
     * Returns the string resource id of the first failed check, or 0 when valid. Only the basics
     * step is checked, in this order: empty email, empty password, invalid email format; every
     * other step returns 0.
     */
    private int validateStep(int step) {
        if (step == R.layout.account_setup_basics_fragment) {
            if (account.getEmail() == null || account.getEmail().trim().length() == 0)
                return R.string.account_setup_username_toast;
            if (password == null || password.trim().length() == 0)
                return R.string.account_setup_password_toast;
            if (!EmailValidator.isValid(account.getEmail()))
                return R.string.account_setup_username_password_toast;
        }

        return 0;
    }

    /**
     * Cancels the in-flight job so its callbacks no longer reach the view after teardown.
     */
    @Override
    public void onDestroy() {
        if (subscription != null)
            subscription.unsubscribe();

        super.onDestroy();
    }

    /**
     * Event handler called when mail account setup step proceed
     *
     * @param step code from {@link R.layout}
     */
    public void onNextStep(int step) {
        // Every branch below uses getView(), so the attached-view check runs first.
        checkViewAttached();
        switch (step) {
            case R.layout.account_setup_welcome_fragment:
                getView().showStep(R.layout.account_setup_basics_fragment, 0);
                break;
            case R.layout.account_setup_basics_fragment:
                // A positive value is an error message id. validateStep only reads state, so the
                // second call yields the same id.
                if (validateStep(step) > 0)
                    getView().showStep(R.layout.account_setup_basics_fragment, validateStep(step));
                else if (securityFallback) {
                    account.getIncomingServer().setPassword(password);
                    if (account.getOutgoingServer() != null)
                        account.getOutgoingServer().setPassword(password);

                    getView().showStep(R.layout.account_setup_incoming_fragment, 0);
                } else {
                    // Shows a progress template, then starts the lookup that leads into the
                    // connection checks.
                    getView().showTemplate(R.string.account_setup_check_settings_retr_info_msg);
                    loadServerSettings();
                }
                break;
            case R.layout.account_setup_type_fragment:
                getView().showStep(R.layout.account_setup_incoming_fragment, 0);
                break;
            case R.layout.account_setup_incoming_fragment:
                // Manual fields left empty get defaults: the host from the email domain via
                // extractDomain, and the port from the protocol's plain port, not the sslPort that
                // applyDefaultSettings uses.
                if ("".equals(account.getIncomingServer().getHost()))
                    account.getIncomingServer().setHost(accountLoader.extractDomain(account.getEmail()));

                if (account.getIncomingServer().getPort() == 0)
                    account.getIncomingServer().setPort(account.getIncomingServer().getProtocol().port);

                getView().showTemplate(R.string.account_setup_check_settings_check_incoming_msg);
                checkConnection(true);
                break;
            case R.layout.account_setup_outgoing_fragment:
                if ("".equals(account.getOutgoingServer().getHost()))
                    account.getOutgoingServer().setHost(accountLoader.extractDomain(account.getEmail()));

                if (account.getOutgoingServer().getPort() == 0)
                    account.getOutgoingServer().setPort(account.getOutgoingServer().getProtocol().port);

                getView().showTemplate(R.string.account_setup_check_settings_check_outgoing_msg);
                checkConnection(false);
                break;
            // The names and options steps both end the wizard by saving.
            case R.layout.account_setup_names_fragment:
                saveAccount();
                break;
            case R.layout.account_setup_options_fragment:
                saveAccount();
                break;
        }
    }

    /**
     * Event handler called when mail account setup step return back
     *
     * @param step code from {@link R.layout}
     */
    public void onBackStep(int step) {
        checkViewAttached();
        switch (step) {
            // Back from welcome redisplays welcome; the other steps go back one screen.
            case R.layout.account_setup_welcome_fragment:
                getView().showStep(R.layout.account_setup_welcome_fragment, 0);
                break;
            case R.layout.account_setup_basics_fragment:
                getView().showStep(R.layout.account_setup_welcome_fragment, 0);
                break;
            case R.layout.account_setup_type_fragment:
                getView().showStep(R.layout.account_setup_basics_fragment, 0);
                break;
            case R.layout.account_setup_incoming_fragment:
                getView().showStep(R.layout.account_setup_basics_fragment, 0);
                break;
            case R.layout.account_setup_outgoing_fragment:
                getView().showStep(R.layout.account_setup_incoming_fragment, 0);
                break;
            case R.layout.account_setup_names_fragment:
                // Back from names depends on which path configured the servers: the manual
                // outgoing screen in fallback mode, else the type screen.
                if (securityFallback) {
                    getView().showStep(R.layout.account_setup_outgoing_fragment, 0);
                } else {
                    getView().showStep(R.layout.account_setup_type_fragment, 0);
                }
                break;
            case R.layout.account_setup_options_fragment:
                getView().showStep(R.layout.account_setup_names_fragment, 0);
                break;
        }
    }
}
