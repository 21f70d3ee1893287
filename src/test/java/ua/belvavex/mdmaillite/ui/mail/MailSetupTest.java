/*
 * Drives MailSetupActivity in Robolectric through its real screens, pressing each page's Next
 * button and typing into its fields, while GreenMail serves SMTP, POP3 and IMAP on the local
 * machine. The wizard's checks finish asynchronously, so each step change is awaited by polling
 * for a view that only the next page has. A full run ends with MainActivity and SyncService
 * started and one account in AccountStore. The other tests cover the basics step's input checks,
 * recreation mid-wizard, failed server checks and the provider presets.
 */
package ua.belvavex.mdmaillite.ui.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ua.belvavex.mdmaillite.TestSupport.await;
import static ua.belvavex.mdmaillite.TestSupport.signIn;
import static ua.belvavex.mdmaillite.TestSupport.startGreenMail;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.setupwizardlib.SetupWizardLayout;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.net.ServerSocket;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.mail.model.ConnectionSecurity;
import app.mail.model.HostAuth;
import ua.belvavex.mdmaillite.MDApplication;
import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.domain.model.letter.Account2;
import ua.belvavex.mdmaillite.service.SyncService;
import ua.belvavex.mdmaillite.storage.AccountStore;
import ua.belvavex.mdmaillite.storage.ProviderSettingsLoader;
import ua.belvavex.mdmaillite.ui.main.MainActivity;

/**
 * The mail setup wizard against GreenMail. The domain "wizard.test" has no preset and no host, so
 * auto-detection finds nothing and the manual steps (protocol, incoming, outgoing) open.
 */
@RunWith(RobolectricTestRunner.class)
public class MailSetupTest {

    /**
     * Used as GreenMail's address and login alike, and typed as the address on the basics step.
     */
    private static final String USER = "user@wizard.test";

    private GreenMail greenMail;
    private Application app;

    @Before
    public void start() {
        // Starts all three servers the tests reach: POP3 or IMAP for the incoming step, and SMTP
        // for the outgoing one.
        greenMail = startGreenMail(ServerSetupTest.SMTP_POP3_IMAP);
        // The passing tests type "secret"; any other password, as in the wrong-password test,
        // fails the server check.
        greenMail.setUser(USER, USER, "secret");
        app = RuntimeEnvironment.getApplication();
        // Signs the app's own user in through the app component before any wizard is built.
        signIn(MDApplication.from(app).getAppComponent(), false);
    }

    @After
    public void stop() {
        // Stops the servers so their ports are free for the next test.
        greenMail.stop();
    }

    @Test
    public void addsImapAccount() throws Exception {
        addAccount(false, greenMail.getImap().getPort());
    }

    @Test
    public void addsPop3Account() throws Exception {
        addAccount(true, greenMail.getPop3().getPort());
    }

    /**
     * Runs the whole wizard for one incoming protocol: basics, the protocol choice, the incoming
     * server, then SMTP, and finally checks what was saved. Both callers pass the port of the
     * server that speaks the chosen protocol, so the incoming check can succeed.
     */
    private void addAccount(boolean pop3, int port) throws Exception {
        MailSetupActivity activity = Robolectric.buildActivity(MailSetupActivity.class).setup().get();
        basics(activity, USER, "secret");
        // The protocol step exists only once the basics check has finished, so its radio buttons
        // are awaited before one is checked.
        await(() -> activity.findViewById(R.id.radioButton_imap));
        ((RadioButton) activity.findViewById(pop3 ? R.id.radioButton_pop3 : R.id.radioButton_imap)).setChecked(true);
        next(activity);
        server(activity, port);
        // server() waits only for account_server, which both server steps have; waiting for the
        // require-login field, which the test expects only on the outgoing step, keeps the second
        // call from filling the incoming step again.
        await(() -> activity.findViewById(R.id.account_require_login));
        server(activity, greenMail.getSmtp().getPort());

        // await hands back the polled result once there is one, here the intent the wizard starts
        // when it finishes.
        Intent home = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Robolectric records the started SyncService without running it, so only its component is
        // checked.
        assertEquals(SyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // getAllAccounts is an RxJava stream of accounts; toList gathers them and
        // toBlocking().single() waits for that one list.
        List<Account2> saved = accounts().getAllAccounts().toList().toBlocking().single();
        assertEquals(1, saved.size());
        assertEquals(USER, saved.get(0).getEmail());
        assertEquals(pop3 ? HostAuth.Protocol.POP3 : HostAuth.Protocol.IMAP, saved.get(0).getIncomingServer().getProtocol());
        assertEquals(port, saved.get(0).getIncomingServer().getPort());
        // A positive id shows the account got a stored row id, and the presenter's own account
        // object carries the same id afterwards.
        assertTrue(saved.get(0).getId() > 0);
        assertEquals(saved.get(0).getId(), activity.mMailSetupPresenter.account.getId());
    }

    @Test
    public void basicsStepChecksEmailAndPassword() throws Exception {
        MailSetupActivity activity = Robolectric.buildActivity(MailSetupActivity.class).setup().get();
        // Each pair breaks one rule, matched by index to a message: an empty address, an empty
        // password, then an address with nothing after the @.
        String[][] input = {{"", "secret"}, {USER, ""}, {"user@", "secret"}};
        int[] message = {R.string.account_setup_username_toast, R.string.account_setup_password_toast,
                R.string.account_setup_username_password_toast};
        // The same activity is reused; each pass sets both fields anew before pressing Next.
        for (int i = 0; i < input.length; i++) {
            basics(activity, input[i][0], input[i][1]);
            // Lets the main-thread work started by Next run before the label is read.
            ShadowLooper.idleMainLooper();
            assertEquals(app.getString(message[i]), errorLabel(activity));
            // No progress status view is shown, so the step did not move on to checking.
            assertNull(activity.findViewById(R.id.progress_status));
        }
    }

    @Test
    public void stepGoesOnAfterRecreation() throws Exception {
        // The controller is kept, not just the activity, because recreate() swaps in a new
        // MailSetupActivity instance.
        ActivityController<MailSetupActivity> wizard = Robolectric.buildActivity(MailSetupActivity.class).setup();
        basics(wizard.get(), USER, "secret");
        await(() -> wizard.get().findViewById(R.id.radioButton_imap));
        // After recreation the new instance must show the protocol step again and still move on to
        // the incoming step with Next.
        wizard.recreate();
        MailSetupActivity activity = wizard.get();
        await(() -> activity.findViewById(R.id.radioButton_imap));
        next(activity);
        await(() -> activity.findViewById(R.id.account_port));
    }

    @Test
    public void wrongPasswordShowsAuthenticationMessage() throws Exception {
        // GreenMail knows this user only with "secret", so "wrong" fails at the IMAP login.
        MailSetupActivity activity = toIncomingStep("wrong");
        server(activity, greenMail.getImap().getPort());
        // Credentials are entered on the basics step, so the check sends the user back there.
        await(() -> activity.findViewById(R.id.account_email));
        assertEquals(app.getString(R.string.account_setup_failed_check_credentials_message), errorLabel(activity));
        // A failed check stores no account.
        assertEquals(0, accounts().count());
    }

    @Test
    public void serverStepsKeepTheTypedPortAfterAFailedCheck() throws Exception {
        MailSetupActivity activity = toIncomingStep("secret");
        int closedPort;
        // Port 0 lets the OS pick a free port; closing the socket leaves that port with no
        // listener, so the wizard's connection attempt is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        server(activity, closedPort);
        String ioError = app.getString(R.string.account_setup_failed_ioerror);
        // The step is shown again after the failure, so the port field and the error label are
        // awaited together.
        await(() -> activity.findViewById(R.id.account_port) != null && ioError.equals(errorLabel(activity)));
        // The port field still holds the typed number rather than a protocol default.
        assertEquals(String.valueOf(closedPort), ((EditText) activity.findViewById(R.id.account_port)).getText().toString());
        // The incoming server mended, the outgoing step fails the same way and keeps its port too.
        server(activity, greenMail.getImap().getPort());
        // Waits for the outgoing step before filling it.
        await(() -> activity.findViewById(R.id.account_require_login));
        server(activity, closedPort);
        await(() -> activity.findViewById(R.id.account_require_login) != null && ioError.equals(errorLabel(activity)));
        assertEquals(String.valueOf(closedPort), ((EditText) activity.findViewById(R.id.account_port)).getText().toString());
    }

    @Test
    public void presetComesFromProvidersXml() {
        // Reads presets straight from the loader, without the wizard.
        ProviderSettingsLoader loader = new ProviderSettingsLoader(app);
        // Upper-case letters in the domain still match the gmail preset.
        Account2 gmail = loader.providerSettingsFor("someone@GMail.com").toBlocking().single();
        assertEquals("imap.gmail.com", gmail.getIncomingServer().getHost());
        assertEquals(993, gmail.getIncomingServer().getPort());
        assertEquals(ConnectionSecurity.SSL_TLS_REQUIRED, gmail.getOutgoingServer().getConnectionSecurity());
        Account2 outlook = loader.providerSettingsFor("someone@outlook.com").toBlocking().single();
        assertEquals(587, outlook.getOutgoingServer().getPort());
        assertEquals(ConnectionSecurity.STARTTLS_REQUIRED, outlook.getOutgoingServer().getConnectionSecurity());
        // A domain with no preset gives a null emission rather than an error.
        assertNull(loader.providerSettingsFor(USER).toBlocking().single());
    }

    private AccountStore accounts() {
        // The same app component the wizard writes through, so saved accounts are visible here.
        return MDApplication.from(app).getAppComponent().getAccountStore();
    }

    /** Opens the wizard and goes on through basics and the protocol step (IMAP). */
    private static MailSetupActivity toIncomingStep(String password) throws Exception {
        MailSetupActivity activity = Robolectric.buildActivity(MailSetupActivity.class).setup().get();
        basics(activity, USER, password);
        await(() -> activity.findViewById(R.id.radioButton_imap));
        // Returns right after Next; server() then waits for the incoming step's fields.
        next(activity);
        return activity;
    }

    private static void basics(MailSetupActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.account_email)).setText(email);
        ((EditText) activity.findViewById(R.id.regular_password)).setText(password);
        // Pressing Next starts the basics check; callers await its outcome.
        next(activity);
    }

    /** Fills the shown server step with 127.0.0.1, the port and no security, then goes on. */
    private static void server(MailSetupActivity activity, int port) throws Exception {
        // Both server steps have account_server, so this waits for whichever one is coming.
        await(() -> activity.findViewById(R.id.account_server));
        ((Spinner) activity.findViewById(R.id.account_security_type)).setSelection(0);
        // The spinner's listener resets the port to the protocol's default first.
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.account_server)).setText("127.0.0.1");
        ((EditText) activity.findViewById(R.id.account_port)).setText(String.valueOf(port));
        next(activity);
    }

    private static void next(MailSetupActivity activity) {
        // Each step is its own fragment in setup_fragment_container, so the Next button is looked
        // up on the page shown now rather than cached.
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.setup_fragment_container);
        ((SetupWizardLayout) page.getView().findViewById(R.id.setup_wizard_layout))
                .getNavigationBar().getNextButton().performClick();
    }

    private static String errorLabel(MailSetupActivity activity) {
        // Reads the error label of the page shown now; tests compare it with string resources.
        return ((TextView) activity.findViewById(R.id.setup_error_label)).getText().toString();
    }
}
