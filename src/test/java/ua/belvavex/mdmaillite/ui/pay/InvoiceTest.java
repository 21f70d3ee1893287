/*
 * Robolectric tests of InvoiceActivity against a ServiceStandIn server started once for the class,
 * with GreenMail's SMTP receiving the mailed invoice. Before each test a new login is registered
 * with the service and the app signs in through DataManager, so tests never share a user. The
 * first test goes from InfoActivity's buy dialog to a prefilled invoice, renders it in the
 * WebView, prints it and mails it through an SMTP-only account. The second checks that each empty
 * field stops the request with its own error.
 */
package ua.belvavex.mdmaillite.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ua.belvavex.mdmaillite.TestSupport.await;
import static ua.belvavex.mdmaillite.TestSupport.startGreenMail;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import org.junit.After;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.mail.model.AuthType;
import app.mail.model.ConnectionSecurity;
import app.mail.model.HostAuth;
import stubs.service.ServiceStandIn;
import ua.belvavex.mdmaillite.MDApplication;
import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.component.AppComponent;
import ua.belvavex.mdmaillite.domain.model.letter.Account2;
import ua.belvavex.mdmaillite.ui.info.InfoActivity;

/** The invoice against the service stand-in, mailed through GreenMail's SMTP. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {
    /**
     * Shared by every test in the class; started before the first test and stopped after the last.
     */
    private static ServiceStandIn service;
    private static int users;
    private String login;
    private AppComponent app;
    private GreenMail greenMail;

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
        login = "invoice" + (++users) + "@example.com";
        service.addUser(login, "secret");
        app = MDApplication.from(RuntimeEnvironment.getApplication()).getAppComponent();
        // first() blocks until login emits, so the app is signed in before any screen opens.
        app.getDataManager().login(login, "secret", "device").toBlocking().first();
    }

    @After
    public void stopMail() {
        // Only a test that adds a mail account starts GreenMail.
        if (greenMail != null) greenMail.stop();
    }

    /**
     * Stores an account with only an outgoing SMTP server, pointed at GreenMail with plain
     * authentication and the same login and password as the GreenMail user.
     */
    private void addMailAccount() {
        greenMail = startGreenMail(ServerSetupTest.SMTP);
        greenMail.setUser(login, login, "secret");
        HostAuth smtp = new HostAuth(HostAuth.Protocol.SMTP);
        smtp.setHost("127.0.0.1");
        smtp.setPort(greenMail.getSmtp().getPort());
        smtp.setConnectionSecurity(ConnectionSecurity.NONE);
        smtp.setAuthType(AuthType.PLAIN);
        smtp.setLogin(login);
        smtp.setPassword("secret");
        Account2 account = new Account2();
        account.setEmail(login); // the address (AccountStore's "email" column)
        account.setOutgoingServer(smtp);
        // last() waits for the store's stream to complete.
        app.getAccountStore().addAccount(account).toBlocking().last();
    }

    private static String text(Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void prefilledCompanyGivesAnInvoiceThatIsShownPrintedAndMailed() throws Exception {
        // Company data registered for this login; the 1 is expected back as the tax-scheme spinner
        // position checked below.
        service.setCompany(login, "12345678", "Firm", 1, "Post 1", "Legal 2", "+380441234567");
        addMailAccount();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        info.findViewById(R.id.info_buy).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Robolectric only records the started intent, so the invoice screen is built from it.
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // The company fields fill in asynchronously from the service.
        await(() -> text(invoice, R.id.textEnt).equals("12345678"));
        assertEquals("Post 1", text(invoice, R.id.textAddress));
        assertEquals("Legal 2", text(invoice, R.id.textUrAddress));
        assertEquals(1, ((Spinner) invoice.findViewById(R.id.spinnerTaxScheme)).getSelectedItemPosition());

        invoice.findViewById(R.id.buttonInvoice).performClick();
        WebView web = invoice.findViewById(R.id.invoiceView);
        // Waits until the invoice HTML has been handed to the WebView.
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Legal 2"));
        // Robolectric's WebView runs no page load, so the load-finished callback is fired by hand,
        // as a real load would, before printing.
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        shadowOf(invoice).clickMenuItem(R.id.menu_invoice_print);
        // Robolectric has no print service: PrintManager.print only logs that it was asked.
        assertTrue(ShadowLog.getLogsForTag("PrintManager").size() > 0);

        shadowOf(invoice).clickMenuItem(R.id.menu_invoice_send);
        ShadowLooper.idleMainLooper();
        // The send item shows EmailToDialog under the tag "dlg1"; the looper idle above lets that
        // fragment transaction run.
        EmailToDialog dialog = (EmailToDialog) invoice.getSupportFragmentManager().findFragmentByTag("dlg1");
        // Once loaded, the account spinner lists the single account from addMailAccount.
        await(() -> dialog.getView() != null && ((Spinner) dialog.getView().findViewById(R.id.spinnerAccounts)).getCount() == 1);
        EditText to = dialog.getView().findViewById(R.id.textRecipient);
        View send = dialog.getView().findViewById(R.id.btn_send);
        to.setText("boss.example.com");
        // An address without an @ keeps the send button disabled.
        assertFalse(send.isEnabled());
        to.setText("boss@example.com");
        send.performClick();
        // Waits up to 10 seconds for one message to reach GreenMail.
        assertTrue(greenMail.waitForIncomingEmail(10000, 1));
        MimeMessage mail = greenMail.getReceivedMessages()[0];
        assertEquals(invoice.getString(R.string.invoice_message_hdr), mail.getSubject());
        assertEquals("boss@example.com", mail.getAllRecipients()[0].toString());
        await(() -> invoice.getString(R.string.invoice_send_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void eachEmptyFieldShowsItsErrorAndStopsTheRequest() {
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        // Each row holds a field, its TextInputLayout and the error it must show while it is the
        // first empty field.
        int[][] fields = {{R.id.textEnt, R.id.labelEnt, R.string.invoice_ent_error},
                {R.id.textName, R.id.labelName, R.string.invoice_name_error},
                {R.id.textAddress, R.id.labelAddress, R.string.invoice_address_error},
                {R.id.textUrAddress, R.id.labelUrAddress, R.string.invoice_ur_address_error},
                {R.id.textPhone, R.id.labelPhone, R.string.invoice_telephone_error}};
        for (int[] field : fields) {
            // Each press fails on the first field still empty; typing x into it moves the error on
            // to the next field.
            invoice.findViewById(R.id.buttonInvoice).performClick();
            assertEquals(invoice.getString(field[2]),
                    String.valueOf(((TextInputLayout) invoice.findViewById(field[1])).getError()));
            // The invoice view stays hidden, so no invoice was shown.
            assertEquals(View.GONE, invoice.findViewById(R.id.invoiceView).getVisibility());
            ((EditText) invoice.findViewById(field[0])).setText("x");
            ShadowLooper.idleMainLooper(); // lets ButterKnife's click debounce end
        }
    }
}
