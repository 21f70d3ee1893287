/*
 * A login form for a single account, driven by LoginPresenter through the SignInView callbacks.
 * Submitting checks the network, trims both fields and passes them, with a device id, to the
 * presenter. The presenter calls back to show progress, errors, a saved login, or success. On
 * success the activity logs an analytics event, adds the account to AccountManager and starts the
 * router's next screen. When AccountManager launched the activity, the stored authenticator
 * response receives exactly one result or cancellation from finish. An event bus delivers URL
 * events only while the activity is resumed.
 */
package ua.belvavex.mdmaillite.ui.account;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import ua.belvavex.mdauthlib.util.SoftKeyboardLayout;
import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.data.account.BelvaVexAccount;
import ua.belvavex.mdmaillite.data.model.mdo.SignInResponseBase;
import ua.belvavex.mdmaillite.domain.MessageEvent;
import ua.belvavex.mdmaillite.storage.NetworkChecker;
import ua.belvavex.mdmaillite.storage.StartRouter;
import ua.belvavex.mdmaillite.service.CheckInPayService;
import ua.belvavex.mdmaillite.service.SyncService;
import ua.belvavex.mdmaillite.ui.base.BaseActivity;
import ua.belvavex.mdmaillite.util.BrowserLauncher;
import ua.belvavex.mdmaillite.util.DeviceUtils;
import ua.belvavex.mdmaillite.util.DialogUtils;
import ua.belvavex.mdmaillite.util.ViewUtils;

public class LoginActivity extends BaseActivity implements SignInView {

    /**
     * The message under this key is shown as an error dialog on every onStart for as long as the
     * launching intent holds it.
     */
    public static final String EXTRA_POPUP_MESSAGE =
            "ua.belvavex.mdmail.ui.signin.LoginActivity.EXTRA_POPUP_MESSAGE";

    @BindString(R.string.error_not_internet)
    String errorNotInternet;
    @BindString(R.string.error_profile_not_found)
    String errorProfileNotFound;
    @BindString(R.string.error_sign_in)
    String errorSignIn;
    @BindString(R.string.account_already_exists)
    String accountExists;

    @BindView(R.id.login_layout)
    SoftKeyboardLayout mLayout;
    @BindView(R.id.login_header_layout)
    RelativeLayout mHeaderLayout;
    @BindView(R.id.button_sign_in)
    Button mSignInButton;
    @BindView(R.id.progress)
    ProgressBar mProgressBar;
    @BindView(R.id.image_md_logo)
    ImageView mMDLogo;
    @BindView(R.id.input_login)
    EditText mInputLogin;
    @BindView(R.id.input_password)
    EditText mInputPassword;
    @BindView(R.id.setup_error_label)
    TextView mErrorLabel;
    @BindView(R.id.login_forgot_password)
    TextView mForgotPassword;
    @Inject
    LoginPresenter mLoginPresenter;

    @Inject
    StartRouter mLauncherHelper;
    @Inject
    FirebaseAnalytics mFirebaseAnalytics;
    @Inject
    Bus mEventBus;
    @Inject
    NetworkChecker mNetworkHelper;

    /**
     * Read from the launching intent in onCreate; it stays null unless AccountManager started the
     * activity. Once it has been answered in finish it is set back to null.
     */
    private AccountAuthenticatorResponse authenticatorResponse = null;
    /**
     * Filled by saveAccount. When this is still null at finish, the caller is told the request was
     * cancelled.
     */
    private Bundle accountResult = null;
    /**
     * Set after a successful sign-in so that onStop closes this screen once the next one covers
     * it; onCreate resets it to false.
     */
    private boolean finishWhenStopped;

    /**
     * With topPriority true, the login screen starts a fresh task with every earlier activity
     * cleared, as after sign-out.
     */
    public static Intent newIntent(Context ctx, boolean topPriority) {
        Intent intent = new Intent(ctx, LoginActivity.class);
        if (topPriority) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }

    public static Intent newIntentWithPopup(Context context, boolean topPriority, String message) {
        Intent intent = newIntent(context, topPriority);
        intent.putExtra(EXTRA_POPUP_MESSAGE, message);
        return intent;
    }

    /**
     * Only the keyboard's Done action on the password field submits the form. Returning false for
     * any other action leaves it to the default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onSubmitForm();
            return true;
        }
        return false;
    }

    private void setupListeners() {
        mInputPassword.setOnEditorActionListener(this::onEditorAction);

        // While the keyboard is visible the header padding shrinks from 60dp to 10dp and the
        // forgot-password link is hidden to save space; both are restored when the keyboard hides.
        mLayout.setOnSoftKeyboardListener(new SoftKeyboardLayout.OnSoftKeyboardListener() {
            @Override
            public void onKeyboardShown() {
                mHeaderLayout.setPadding(0, ViewUtils.dpToPx(10), 0, ViewUtils.dpToPx(10));
                mForgotPassword.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHidden() {
                mHeaderLayout.setPadding(0, ViewUtils.dpToPx(60), 0, ViewUtils.dpToPx(60));
                mForgotPassword.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onSignInSuccess(String login, String password, SignInResponseBase authToken) {
        Bundle info = new Bundle();
        info.putString(FirebaseAnalytics.Param.METHOD, "Email");
        info.putBoolean(FirebaseAnalytics.Param.SUCCESS, true);
        // The numeric user id from the response becomes the analytics user id as text, so an id of
        // 42 is sent as "42".
        mFirebaseAnalytics.setUserId(String.valueOf(authToken.getUser().getId()));
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, info);

        // saveAccount already calls finish, which delivers the authenticator result. The router
        // intent is started after that. finishWhenStopped then makes onStop call finish again,
        // which only reaches super.finish because the response was cleared the first time.
        saveAccount(new BelvaVexAccount(login), password, authToken);
        startActivity(mLauncherHelper.getStartIntent());
        finishWhenStopped = true;
    }

    public void hideErrorLabel() {
        mErrorLabel.setVisibility(View.GONE);
    }

    /**
     * The result is RESULT_OK even when the account already exists. In that case the extras carry
     * only an error message, so callers must check KEY_ERROR_MESSAGE.
     */
    public void saveAccount(Account account, String password, SignInResponseBase authToken) {
        AccountManager accountManager = AccountManager.get(this);
        final Bundle extras = new Bundle();

        // addAccountExplicitly returns false when the account cannot be added, for example when an
        // account of that name and type already exists; that case leads to the accountExists
        // message below.
        if (accountManager.addAccountExplicitly(account, password, new Bundle())) {
            extras.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            extras.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            extras.putString(AccountManager.KEY_AUTHTOKEN, authToken.getAccessToken());
            // A failure while reading the user fields is recorded in Crashlytics and does not stop
            // the auth token from being stored below.
            try {

                extras.putInt("userId", authToken.getUser().getId());
                extras.putString("userName", authToken.getUser().getName());
                extras.putString("userAvatar", authToken.getUser().getAvatar());
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // The token is cached with the account type as its token type, so lookups must use
            // that same type string.
            accountManager.setAuthToken(account, account.type, authToken.getAccessToken());
        } else {
            extras.putString(AccountManager.KEY_ERROR_MESSAGE, accountExists);
        }
        setAccountResult(extras);
        setResult(Activity.RESULT_OK);
        finish();
    }

    public final void setAccountResult(final Bundle result) {
        accountResult = result;
    }

    @Override
    public void showProgress(boolean enabled) {
        mProgressBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLogin(String login) {
        mInputLogin.setText(login);
    }

    /**
     * Answers the AccountManager caller at most once, with either accountResult or a cancellation,
     * then clears the response so that later finish calls only close the activity.
     */
    @Override
    public void finish() {
        if (authenticatorResponse != null) {
            if (accountResult != null) {
                authenticatorResponse.onResult(accountResult);
            } else {
                // This is reached when the screen closes without a saved account, for example on
                // back press.
                authenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            authenticatorResponse = null;
        }
        super.finish();
    }

    @Override
    public void showAccessDenied(String email) {
        mErrorLabel.setVisibility(View.VISIBLE);
        mErrorLabel.setText(errorProfileNotFound);
    }

    @OnClick(R.id.login_header_layout)
    void hideKeyboard() {
        ViewUtils.hideKeyboard(this);
    }

    @Override
    public void showError() {
        DialogUtils.createErrorDialog(this, errorSignIn).show();
    }

    @OnTextChanged(R.id.input_login)
    void login_change() {
        hideErrorLabel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishWhenStopped = false;
        setContentView(R.layout.activity_login);
        // Injection must come before attachView, because the presenter field is empty until the
        // activity component fills it.
        getActivityComponent().injectLoginActivity(this);
        ButterKnife.bind(this);
        mLoginPresenter.attachView(this);
        // Both background services are stopped whenever the login screen is created.
        stopService(CheckInPayService.createIntent(this));
        stopService(SyncService.createIntent(this));
        setupListeners();

        authenticatorResponse = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (authenticatorResponse != null) {
            // Now we tell our caller, we could use more time for this intent, so don't just kill it.
            authenticatorResponse.onRequestContinued();
        }
    }

    @OnClick(R.id.login_create_account_button)
    void onCreateClick() {
        BrowserLauncher.openUrl(getApplicationContext(), "https://www.vendor.example/forum/new-user");
    }

    @Override
    protected void onDestroy() {
        mLoginPresenter.detachView();
        super.onDestroy();
    }

    @OnClick(R.id.login_forgot_password)
    void onForgotClick() {
        BrowserLauncher.openUrl(getApplicationContext(), "https://www.vendor.example/forum/reset-password");
    }

    /**
     * Events arrive only between onResume and onPause, while the bus registration is active; an
     * event with a null value is ignored.
     */
    @Subscribe
    public void onHttp511(MessageEvent event) {
        String url = event.value;
        if (url != null) {
            BrowserLauncher.openUrl(this, url);
        }
    }

    @Override
    protected void onPause() {
        // Registration and unregistration are paired across onResume and onPause, so the bus never
        // sees this object registered twice or removed when it was not registered.
        mEventBus.unregister(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEventBus.register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start. A login delivered to showLogin replaces the text in the login
        // field.
        mLoginPresenter.loadLogin();
        String message = getIntent().getStringExtra(EXTRA_POPUP_MESSAGE);
        // The extra is never removed from the intent, so a dialog appears again after each return
        // to the foreground.
        if (message != null) {
            DialogUtils.createErrorDialog(this, message).show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set only by onSignInSuccess, so an ordinary trip to the background leaves the login
        // screen alive.
        if (finishWhenStopped) {
            finish();
        }
    }

    @OnClick(R.id.button_sign_in)
    void onSubmitForm() {
        // With no network, an error dialog is shown and the presenter is not called.
        if (mNetworkHelper.isNetworkAvailable()) {
            String login = mInputLogin.getText().toString().trim();
            String password = mInputPassword.getText().toString().trim();
            if (login.length() == 0 || password.length() == 0) {
                // An empty login or password shows the same profile-not-found label as a rejected
                // sign-in, without contacting the presenter.
                showAccessDenied(null);
            } else {
                String deviceId = DeviceUtils.getDeviceId(this);
                mLoginPresenter.signIn(login, password, deviceId);
            }
        } else {
            DialogUtils.createErrorDialog(this, errorNotInternet).show();
        }
    }

    @OnTextChanged(R.id.input_password)
    void pass_change() {
        hideErrorLabel();
    }

    @Override
    public void setRetryEnabled(boolean enabled) {
        // INVISIBLE rather than GONE keeps the button's space in the layout, so nearby views do
        // not shift when retry is turned off.
        mSignInButton.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }
}
