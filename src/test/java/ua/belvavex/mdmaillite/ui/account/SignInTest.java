package ua.belvavex.mdmaillite.ui.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;

import rx.schedulers.Schedulers;
import stubs.service.ServiceStandIn;
import ua.belvavex.mdmaillite.MDApplication;
import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.data.account.BelvaVexAccount;
import ua.belvavex.mdmaillite.data.account.BelvaVexAuthenticatorService;
import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.domain.model.letter.Account2;
import ua.belvavex.mdmaillite.service.SyncService;
import ua.belvavex.mdmaillite.storage.AppPrefs;
import ua.belvavex.mdmaillite.ui.LauncherActivity;
import ua.belvavex.mdmaillite.ui.WelcomeActivity;
import ua.belvavex.mdmaillite.ui.mail.MailSetupActivity;
import ua.belvavex.mdmaillite.ui.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ua.belvavex.mdmaillite.TestSupport.await;
import static ua.belvavex.mdmaillite.TestSupport.days;
import static ua.belvavex.mdmaillite.TestSupport.enableClicks;

/** Start, welcome, sign in, sign out and the account authenticator against the service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static final String USER = "user@example.com";
    /**
     * Static because it is started once per class; serviceDownShowsErrorDialog replaces it with a
     * new instance on restart.
     */
    private static ServiceStandIn service;
    private static int port;

    private Application app;
    private DataManager data;

    @BeforeClass
    public static void startService() throws Exception {
        startService(0);
        port = service.getPort();
    }

    private static void startService(int port) throws Exception {
        service = ServiceStandIn.startForApp(port);
        service.addUser(USER, "secret");
        service.grantTrial(USER, days(10));
    }

    @AfterClass
    public static void stopService() {
        service.stopForApp();
    }

    @Before
    public void setUp() throws Exception {
        enableClicks();
        app = RuntimeEnvironment.getApplication();
        data = MDApplication.from(app).getAppComponent().getDataManager();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        // addActivityIfNotPresent avoids registering the fake browser twice across tests.
        pm.addActivityIfNotPresent(browser);
        // Matches ACTION_VIEW with the default category for http and https, so link intents from
        // the login screen resolve and can be read back as started activities.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, filter);
    }

    private Intent nextStarted() throws Exception {
        // Waits because some navigation follows a background request; getNextStartedActivity then
        // removes the intent, so the next call sees the following start.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private String nextScreen() throws Exception {
        // Reads the component's class name, so it suits only explicit intents; implicit VIEW
        // intents go through nextStarted.
        return nextStarted().getComponent().getClassName();
    }

    /** ButterKnife's debouncing listener takes the next click only once the main looper has run. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Expects the latest dialog to hold a TextView with android.R.id.message, as platform
        // alert dialogs do.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private void signIn() {
        // Signs in through DataManager directly, blocking until the reply, for tests that only
        // need a signed-in state.
        data.login(USER, "secret", "device").toBlocking().single();
    }

    private static LoginActivity submit(LoginActivity activity, String login, String password) {
        ((EditText) activity.findViewById(R.id.input_login)).setText(login);
        ((EditText) activity.findViewById(R.id.input_password)).setText(password);
        activity.findViewById(R.id.button_sign_in).performClick(); // the main looper runs in await
        return activity;
    }

    private static LoginActivity login(Intent intent) {
        // setup runs create, start and resume, so the views exist when this returns.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private String launch() throws Exception {
        // LauncherActivity only routes; the test reads which activity it started.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        return nextScreen();
    }

    @Test
    public void startRoutes() throws Exception {
        // Each step changes one piece of state: without a token the route is login, and signed in
        // without agreement it is welcome. Agreed without accounts it is mail setup, and with one
        // stored account it is main.
        assertEquals(LoginActivity.class.getName(), launch());
        signIn();
        assertEquals(WelcomeActivity.class.getName(), launch());
        data.getPayState().setWelcomeAgreed();
        assertEquals(MailSetupActivity.class.getName(), launch());
        // An empty Account2 is enough, since only the presence of an account changes the route.
        MDApplication.from(app).getAppComponent().getAccountStore().addAccount(new Account2()).toBlocking().single();
        assertEquals(MainActivity.class.getName(), launch());
    }

    @Test
    public void welcomeAgreeStoresAndRoutesOn() throws Exception {
        signIn();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(((TextView) welcome.findViewById(R.id.welcome_text)).getText().length() > 0);
        // click idles the main looper, so the agreement is stored before the next line reads it.
        click(welcome.findViewById(R.id.welcome_agree));
        assertTrue(data.getPayState().isWelcomeAgreed());
        assertEquals(MailSetupActivity.class.getName(), nextScreen());
    }

    @Test
    public void signInStoresTokenUserPayAndAccount() throws Exception {
        submit(login(LoginActivity.newIntent(app, false)), USER, "secret");
        // Success routes to welcome, as this user has not agreed yet.
        assertEquals(WelcomeActivity.class.getName(), nextScreen());
        AppPrefs prefs = data.getPayState();
        assertEquals(USER, prefs.getUser().getName());
        // The trial was granted for ten days; the check allows the remaining count to read one day
        // less.
        assertTrue(prefs.getPayTrial() >= 9);
        // The account is registered under the type "ua.belvavex", and its cached auth token equals
        // the token in prefs.
        Account[] accounts = AccountManager.get(app).getAccountsByType("ua.belvavex");
        assertEquals(USER, accounts[0].name);
        assertEquals(prefs.getToken(), AccountManager.get(app).peekAuthToken(accounts[0], "ua.belvavex"));
        // A second request, so the log check below covers both the login reply and the token info
        // reply.
        data.fetchProfile().toBlocking().single();
        // Neither reply's body (the token; the pay state of the token info) reaches the logs.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // String.valueOf turns a null message into "null", so the contains checks cannot
            // throw.
            String msg = String.valueOf(item.msg);
            assertFalse(msg, msg.contains(prefs.getToken()) || msg.contains("TRIAL"));
        }
    }

    @Test
    public void emptyFieldsAndWrongPasswordShowLabel() throws Exception {
        // A password of a single space is treated as empty.
        LoginActivity activity = submit(login(LoginActivity.newIntent(app, false)), USER, " ");
        TextView label = activity.findViewById(R.id.setup_error_label);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_sign_in).getVisibility()); // no request
        // Lets pending work from the first screen finish before a second one is built.
        shadowOf(Looper.getMainLooper()).idle();

        activity = submit(login(LoginActivity.newIntent(app, false)), USER, "wrong");
        TextView deniedLabel = activity.findViewById(R.id.setup_error_label);
        // With valid input the button hides while the request runs.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.button_sign_in).getVisibility());
        await(() -> deniedLabel.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.error_profile_not_found), deniedLabel.getText().toString());
        // A denied sign-in leaves no token stored.
        assertNull(data.getPayState().getToken());
    }

    @Test
    public void serviceDownShowsErrorDialog() throws Exception {
        service.stop();
        try {
            submit(login(LoginActivity.newIntent(app, false)), USER, "secret");
            await(() -> ShadowDialog.getLatestDialog() != null);
            // A connection failure shows the general sign-in error in a dialog, unlike the label
            // used for a wrong password.
            assertEquals(app.getString(R.string.error_sign_in), dialogMessage());
        } finally {
            startService(port);
        }
    }

    @Test
    public void popupMessageShownAndLinksOpenBrowser() throws Exception {
        // The popup text passed in the intent is shown as a dialog when the screen opens.
        LoginActivity activity = login(LoginActivity.newIntentWithPopup(app, false, "Hello"));
        assertEquals("Hello", dialogMessage());
        // Both links leave as VIEW intents with https URLs, resolved by the fake browser from
        // setUp.
        click(activity.findViewById(R.id.login_forgot_password));
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.vendor.example/forum/reset-password", intent.getDataString());
        click(activity.findViewById(R.id.login_create_account_button));
        assertEquals("https://www.vendor.example/forum/new-user", nextStarted().getDataString());
    }

    @Test
    public void signOutClearsStopsSyncAndCancelGoesToMain() throws Exception {
        signIn();
        // Created but not started; signing out must still make it stop itself.
        SyncService sync = Robolectric.buildService(SyncService.class).create().get();
        SignOutActivity activity = Robolectric.buildActivity(SignOutActivity.class).setup().get();
        click(activity.findViewById(R.id.logout_ok));
        assertEquals(LoginActivity.class.getName(), nextScreen());
        assertNull(data.getPayState().getToken());
        assertNull(data.getPayState().getUser());
        assertTrue(shadowOf(sync).isStoppedBySelf());

        // Cancelling from a new sign-out screen keeps the session and goes to main.
        click(Robolectric.buildActivity(SignOutActivity.class).setup().get().findViewById(R.id.logout_cancel));
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void http401SignsOutAndOpensLoginWithMessage() throws Exception {
        signIn();
        data.getPayState().setToken("unknown");
        // Result and error are swallowed; the 401 handling itself must sign out and open login.
        data.sendFeedback("hello").subscribeOn(Schedulers.io()).subscribe(r -> { }, e -> { });
        Intent intent = nextStarted();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The login intent carries the authentication message as its popup extra.
        assertEquals(app.getString(R.string.authentication_message), intent.getStringExtra(LoginActivity.EXTRA_POPUP_MESSAGE));
        assertNull(data.getPayState().getUser());
    }

    @Test
    public void http511OpensTheUrlInItsBody() throws Exception {
        service.setCaptivePortal("http://portal.example/login");
        try {
            submit(login(LoginActivity.newIntent(app, false)), USER, "secret");
            // The URL from the body is opened as a VIEW intent.
            Intent intent = nextStarted();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("http://portal.example/login", intent.getDataString());
        } finally {
            service.setCaptivePortal(null);
        }
    }

    @Test
    public void authenticatorAddsTokensAndSignsOutOnRemoval() throws Exception {
        BelvaVexAuthenticatorService authService = Robolectric.buildService(BelvaVexAuthenticatorService.class).create().get();
        // Reads the private authenticator field by reflection so its methods can be called
        // directly.
        Field field = BelvaVexAuthenticatorService.class.getDeclaredField("authenticator");
        field.setAccessible(true);
        AbstractAccountAuthenticator authenticator = (AbstractAccountAuthenticator) field.get(authService);

        // addAccount returns no account but an intent to the login screen under KEY_INTENT.
        Intent add = authenticator.addAccount(null, "ua.belvavex", null, null, null).getParcelable(AccountManager.KEY_INTENT);
        assertEquals(LoginActivity.class.getName(), add.getComponent().getClassName());

        Account account = new BelvaVexAccount(USER);
        AccountManager.get(app).addAccountExplicitly(account, "secret", null);
        String token = authenticator.getAuthToken(null, account, "ua.belvavex", null).getString(AccountManager.KEY_AUTHTOKEN);
        data.getPayState().setToken(token);
        assertTrue(data.fetchProfile().toBlocking().single().isPremium()); // the service knows the token
        // Once a token is cached, getAuthToken returns it as is.
        AccountManager.get(app).setAuthToken(account, "ua.belvavex", "cached");
        assertEquals("cached", authenticator.getAuthToken(null, account, "ua.belvavex", null).getString(AccountManager.KEY_AUTHTOKEN));

        // The return value is ignored; only the sign-out it causes is checked.
        authenticator.getAccountRemovalAllowed(null, account);
        assertNull(data.getPayState().getToken());
    }
}
