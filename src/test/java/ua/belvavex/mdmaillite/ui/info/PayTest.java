/*
 * Drives the pay state against ServiceStandIn. Trials and purchases are granted on the service,
 * and the user then signs in so that DataManager loads that state. The tests then check
 * InfoActivity's text and visibility, DataManager's trial count, the CheckInPayService poll that
 * MainActivity starts, the banner on MainActivity and the payment dialog behind the buy button. A
 * user with no trial granted counts as expired in these tests. Each test adds its own login to the
 * service, which is started once for the whole class.
 */
package ua.belvavex.mdmaillite.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ua.belvavex.mdmaillite.TestSupport.await;
import static ua.belvavex.mdmaillite.TestSupport.days;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import stubs.service.ServiceStandIn;
import ua.belvavex.mdmaillite.MDApplication;
import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.component.AppComponent;
import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.domain.model.letter.Account2;
import ua.belvavex.mdmaillite.service.CheckInPayService;
import ua.belvavex.mdmaillite.ui.main.MainActivity;

/** The Info screen, the pay-state poll, the ad banner and LiqPay against the service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static ServiceStandIn service;
    private static int users;
    private String login;
    private AppComponent app;
    private DataManager dataManager;

    @BeforeClass
    public static void startService() throws Exception {
        service = ServiceStandIn.startForApp(0);
    }

    @AfterClass
    public static void stopService() {
        service.stopForApp();
    }

    @Before
    public void addUser() {
        login = "pay" + (++users) + "@example.com";
        service.addUser(login, "secret");
        app = MDApplication.from(RuntimeEnvironment.getApplication()).getAppComponent();
        dataManager = app.getDataManager();
    }

    /**
     * Tests grant first and sign in after, so the state fetched at login already holds the grant.
     */
    private void signIn() {
        dataManager.login(login, "secret", "device").toBlocking().first();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Gives MainActivity an account for the login in AccountStore before the screen is built;
     * last() waits for the insert to finish.
     */
    private MainActivity startMain() {
        Account2 account = new Account2();
        account.setEmail(login); // the address (AccountStore's "email" column)
        app.getAccountStore().addAccount(account).toBlocking().last();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void infoShowsTrialDaysAndRefreshShowsThePurchase() throws Exception {
        // A trial of 5.1 days shows as 5, because the fraction is dropped.
        service.grantTrial(login, days(5.1));
        signIn();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertEquals("5", text(info, R.id.info_days_value));
        assertEquals(info.getString(R.string.trial_after), text(info, R.id.info_text));

        service.grantPurchase(login);
        // A purchase granted after sign-in shows only once the sync menu item fetches it again,
        // hence the wait for trial_thanks.
        shadowOf(info).clickMenuItem(R.id.info_sync);
        await(() -> text(info, R.id.info_text).equals(info.getString(R.string.trial_thanks)));
        assertEquals(View.GONE, info.findViewById(R.id.info_buy).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.info_view_days).getVisibility());
    }

    @Test
    public void infoShowsTheEndOnceTheTrialHasExpired() {
        service.grantTrial(login, days(-1));
        signIn();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertEquals(info.getString(R.string.trial_end), text(info, R.id.info_text));
        assertEquals(View.GONE, info.findViewById(R.id.info_view_days).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.info_buy).getVisibility());
    }

    @Test
    public void trialDaysLeftCountWholeDaysToTheLatestTrialEnd() {
        // With two trials the later end wins: 9.5 days gives 9 whole days, and the 2-day grant
        // does not lower it.
        service.grantTrial(login, days(9.5));
        service.grantTrial(login, days(2));
        signIn();
        assertEquals(9, dataManager.getPayState().getPayTrial());
        assertFalse(dataManager.isTrialExpired());
    }

    @Test
    public void pollStartedFromMainOpensInfoOnceWhenTheTrialHasExpired() throws Exception {
        // No trial is granted, so the state after sign-in is expired.
        signIn();
        startMain();
        // Robolectric records the service intent without running the service, so the test starts
        // CheckInPayService itself from that intent.
        Intent poll = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CheckInPayService.class.getName(), poll.getComponent().getClassName());

        ServiceController<CheckInPayService> controller =
                Robolectric.buildService(CheckInPayService.class, poll).create().startCommand(0, 1);
        // A one-slot array lets the lambda keep the intent, since getNextStartedActivity removes
        // it from the queue.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(InfoActivity.class.getName(), started[0].getComponent().getClassName());

        // A second profile fetch with the trial still expired, followed by draining the main
        // looper, must start no second InfoActivity.
        dataManager.fetchProfile().toBlocking().first();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        controller.destroy();
    }

    @Test
    public void adBannerShowsOnMainOnlyWhileTheTrialHasExpired() {
        signIn();
        assertEquals(View.VISIBLE, startMain().findViewById(R.id.adView).getVisibility());

        service.grantTrial(login, days(3));
        // Signing in again fetches the new 3-day trial; the second MainActivity uses the account
        // that startMain already added.
        signIn();
        assertEquals(View.GONE, Robolectric.buildActivity(MainActivity.class).setup().get()
                .findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void liqPayGetsPayDataAndItsUnpaidAnswerGrantsNothing() throws Exception {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // Clicks buy, then the first item of the list dialog that the click opens.
        info.findViewById(R.id.info_buy).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The checkout ends unpaid and a throwable whose text holds checkout_canseled is logged
        // under the FirebaseCrashlytics tag; the test waits for that log.
        await(() -> ShadowLog.getLogsForTag("FirebaseCrashlytics").stream()
                .anyMatch(log -> String.valueOf(log.throwable).contains("checkout_canseled")));
        // A fresh profile fetch must still show no purchase and an expired trial.
        dataManager.fetchProfile().toBlocking().first();
        assertFalse(dataManager.getPayState().isPaid());
        assertTrue(dataManager.isTrialExpired());
    }
}
