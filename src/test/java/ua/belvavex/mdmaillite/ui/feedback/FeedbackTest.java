/*
 * Sends feedback through FeedbackActivity against ServiceStandIn, which is started once for the
 * class and stopped after it. Before each test a new user is added to the service and signed in
 * through the app's DataManager. send() then builds the screen, types the message and fires the
 * toolbar's send action. One test expects the service to record the message after the login as
 * "login: Works well", posted form-encoded, and expects the screen to close with the success
 * toast. The other test sends only spaces and expects the error dialog.
 */
package ua.belvavex.mdmaillite.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ua.belvavex.mdmaillite.TestSupport.await;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.service.ServiceStandIn;
import ua.belvavex.mdmaillite.MDApplication;
import ua.belvavex.mdmaillite.R;

/** Feedback against the service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private static ServiceStandIn service;
    private static int users;
    private String login;

    @BeforeClass
    public static void startService() throws Exception {
        service = ServiceStandIn.startForApp(0);
    }

    @AfterClass
    public static void stopService() {
        service.stopForApp();
    }

    @Before
    public void signIn() {
        login = "feedback" + (++users) + "@example.com";
        service.addUser(login, "secret");
        // Blocking on the first emission makes the session exist before any screen is built.
        MDApplication.from(RuntimeEnvironment.getApplication()).getAppComponent().getDataManager()
                .login(login, "secret", "device").toBlocking().first();
    }

    private FeedbackActivity send(String message) {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback_message)).setText(message);
        ((Toolbar) feedback.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.feedback_send, 0);
        return feedback;
    }

    @Test
    public void messageReachesTheServiceAndTheScreenClosesWithItsToast() throws Exception {
        FeedbackActivity feedback = send(" Works well ");
        await(feedback::isFinishing);
        assertTrue(service.getFeedback().contains(login + ": Works well"));
        assertTrue(service.getLastContentType().startsWith("application/x-www-form-urlencoded"));
        assertEquals(feedback.getString(R.string.feedback_ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedMessageShowsTheSendError() throws Exception {
        // The message is three spaces and nothing else; the test expects the send to fail and the
        // feedback_error text to appear in an AlertDialog.
        FeedbackActivity feedback = send("   ");
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(feedback.getString(R.string.feedback_error),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
    }
}
