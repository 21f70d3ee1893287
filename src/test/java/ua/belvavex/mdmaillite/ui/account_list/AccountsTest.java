/*
 * Tests the accounts screen and per-account preferences against GreenMail with a signed-in user.
 * Accounts are stored through the shared addAccount helper and letters through the message store.
 * The sync service is started as the main screen would start it, then the first account's
 * preference fragment is opened from the list. Assertions read the account back from the account
 * store and count letters per account key. They also inspect SyncManager's private schedule map by
 * reflection to see whether and when the next sync is due. Server dialogs are driven through their
 * views, idling the main looper so spinner and click handlers run.
 */
package ua.belvavex.mdmaillite.ui.account_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ua.belvavex.mdmaillite.TestSupport.addAccount;
import static ua.belvavex.mdmaillite.TestSupport.await;
import static ua.belvavex.mdmaillite.TestSupport.signIn;
import static ua.belvavex.mdmaillite.TestSupport.startGreenMail;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.mail.model.ConnectionSecurity;
import app.mail.model.EmailMessage;
import ua.belvavex.mdmaillite.MDApplication;
import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.component.AppComponent;
import ua.belvavex.mdmaillite.domain.model.SyncJob;
import ua.belvavex.mdmaillite.domain.model.letter.Account2;
import ua.belvavex.mdmaillite.domain.model.letter.Message2;
import ua.belvavex.mdmaillite.service.SyncService;
import ua.belvavex.mdmaillite.storage.NotifySettings;
import ua.belvavex.mdmaillite.storage.SyncManager;
import ua.belvavex.mdmaillite.ui.mail.MailSetupActivity;

/**
 * The account list, account preferences, server dialogs, resync and removal, against
 * GreenMail, with a signed-in user (paid unless a test says otherwise).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    private GreenMail greenMail;
    private AppComponent app;
    /**
     * Built by openPrefs; destroyed in stop when present.
     */
    private ServiceController<SyncService> sync;
    /**
     * Kept so a test can recreate the accounts activity built by openPrefs.
     */
    private ActivityController<AccountsActivity> accounts;

    @Before
    public void start() {
        greenMail = startGreenMail(ServerSetupTest.SMTP_IMAP);
        app = MDApplication.from(RuntimeEnvironment.getApplication()).getAppComponent();
        // true signs in as paid; notifySwitchesHiddenWhenTrialExpired signs in again with false.
        signIn(app, true);
    }

    @After
    public void stop() {
        if (sync != null) sync.destroy();
        greenMail.stop();
    }

    @Test
    public void listsAccountsAddsAndSavesNotifySwitches() throws Exception {
        add("one@localhost");
        add("two@localhost");
        // INFO is turned off before the screen opens, so its switch must start unchecked while
        // ANNOUNCE stays checked.
        app.getNotifySettings().setEnabled(NotifySettings.NotifyType.INFO, false);
        AccountsActivity activity = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.accounts_list);
        // Waits for both the adapter count and the laid-out rows, since a row's view is read next.
        await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("one@localhost", ((TextView) list.getChildAt(0).findViewById(R.id.account_mail)).getText().toString());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.notify_config).getVisibility());
        assertTrue(((CompoundButton) activity.findViewById(R.id.notify_announce)).isChecked());
        assertFalse(((CompoundButton) activity.findViewById(R.id.notify_info)).isChecked());
        // Turning announce off saves the setting at once and leaves only the UPDATE topic
        // subscribed in Firebase messaging.
        activity.findViewById(R.id.notify_announce).performClick();
        assertFalse(app.getNotifySettings().isEnabled(NotifySettings.NotifyType.ANNOUNCE));
        assertEquals(Collections.singleton("UPDATE"), FirebaseMessaging.getInstance().getSubscribedTopics());

        // The add button opens the mail setup wizard.
        activity.findViewById(R.id.accounts_add).performClick();
        assertEquals(MailSetupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notifySwitchesHiddenWhenTrialExpired() {
        // Signing in again with false replaces the paid state, and the notify section is then
        // hidden entirely.
        signIn(app, false);
        AccountsActivity activity = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.notify_config).getVisibility());
    }

    @Test
    public void preferencesSavedAndScheduleFollows() throws Exception {
        add("one@localhost");
        PreferenceFragmentCompat prefs = openPrefs();
        // add marks the account synced just now, so the first scheduled sync is due in under five
        // minutes.
        assertTrue(await(() -> schedule("one@localhost")).getDelay(TimeUnit.MINUTES) < 5);

        // The interval is a string of minutes; after "60" the next run is due in more than 55
        // minutes.
        prefs.findPreference("account_check_frequency").callChangeListener("60");
        await(() -> stored().getSyncInterval() == 60);
        assertTrue(await(() -> schedule("one@localhost")).getDelay(TimeUnit.MINUTES) > 55);

        prefs.findPreference("notifications-enabled").callChangeListener(false);
        await(() -> !stored().isNotificationsEnabled());
        // Turning email sync off removes the account's schedule entry, so schedule returns null.
        prefs.findPreference("account_sync_email").callChangeListener(false);
        await(() -> !stored().isSyncEmail() && schedule("one@localhost") == null);
    }

    @Test
    public void preferencesOutliveRecreationAndSavePushOfAccountNotKeptOnServer() throws Exception {
        // Stored with email sync off first, so turning it on below is a real change.
        Account2 account = add("one@localhost");
        account.setSyncEmail(false);
        app.getAccountStore().updateAccount(account).await();
        openPrefs();
        // Recreation rebuilds the preference fragment; the new instance, fetched next, must still
        // save changes.
        accounts.recreate();
        PreferenceFragmentCompat prefs = (PreferenceFragmentCompat) accounts.get().getSupportFragmentManager()
                .findFragmentById(R.id.frame_content);
        prefs.findPreference("account_sync_email").callChangeListener(true);
        prefs.findPreference("notifications-enabled").callChangeListener(false);
        await(() -> stored().isSyncEmail() && !stored().isNotificationsEnabled());
    }

    @Test
    public void serverDialogsKeepDialogAndAccountOnEmptyPort() throws Exception {
        add("one@localhost");
        PreferenceFragmentCompat prefs = openPrefs();
        // The same steps run for each server: dlg1 tags the incoming dialog, dlg2 the outgoing
        // one.
        for (String[] dialog : new String[][]{{"incoming", "dlg1"}, {"outgoing", "dlg2"}}) {
            View view = dialog(prefs, dialog[0], dialog[1]);
            ((EditText) view.findViewById(R.id.account_server)).setText("other.host");
            EditText port = view.findViewById(R.id.account_port);
            // An empty port must be refused: the field shows the port error and the dialog stays
            // added.
            port.setText("");
            view.findViewById(R.id.done).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(prefs.getString(R.string.account_setup_port_toast), String.valueOf(port.getError()));
            assertTrue(prefs.getParentFragmentManager().findFragmentByTag(dialog[1]).isAdded());
            // Cancel closes without saving, so both hosts below keep 127.0.0.1.
            view.findViewById(R.id.cancel).performClick();
            ShadowLooper.idleMainLooper();
        }
        // The interval change is awaited as a sign that this fragment's writes have landed before
        // the hosts are read.
        prefs.findPreference("account_check_frequency").callChangeListener("60");
        await(() -> stored().getSyncInterval() == 60);
        assertEquals("127.0.0.1", stored().getIncomingServer().getHost());
        assertEquals("127.0.0.1", stored().getOutgoingServer().getHost());
    }

    @Test
    public void serverDialogsSaveEditsUsedByNextSync() throws Exception {
        Account2 account = add("one@localhost");
        // Port 1 is stored first, so the dialog must show it and the later fetch only works after
        // editing.
        account.getIncomingServer().setPort(1);
        app.getAccountStore().updateAccount(account).await();
        // A letter waits on GreenMail so the final sync can show the edited incoming settings
        // work.
        GreenMailUtil.sendTextEmail("one@localhost", "boss@localhost", "Edited", "Body", greenMail.getSmtp().getServerSetup());
        PreferenceFragmentCompat prefs = openPrefs();

        View incoming = dialog(prefs, "incoming", "dlg1");
        assertEquals("1", ((EditText) incoming.findViewById(R.id.account_port)).getText().toString());
        ((Spinner) incoming.findViewById(R.id.account_security_type)).setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals("993", ((EditText) incoming.findViewById(R.id.account_port)).getText().toString());
        ((Spinner) incoming.findViewById(R.id.account_security_type)).setSelection(0);
        ((EditText) incoming.findViewById(R.id.account_server)).setText("localhost");
        ShadowLooper.idleMainLooper();
        ((EditText) incoming.findViewById(R.id.account_port)).setText(String.valueOf(greenMail.getImap().getPort()));
        incoming.findViewById(R.id.done).performClick();
        await(() -> stored().getIncomingServer().getPort() == greenMail.getImap().getPort());
        assertEquals("localhost", stored().getIncomingServer().getHost());

        View outgoing = dialog(prefs, "outgoing", "dlg2");
        // Starts with GreenMail's SMTP port, as stored by add.
        assertEquals(String.valueOf(greenMail.getSmtp().getPort()), ((EditText) outgoing.findViewById(R.id.account_port)).getText().toString());
        ((Spinner) outgoing.findViewById(R.id.account_security_type)).setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals("465", ((EditText) outgoing.findViewById(R.id.account_port)).getText().toString());
        outgoing.findViewById(R.id.done).performClick();
        await(() -> stored().getOutgoingServer().getConnectionSecurity() == ConnectionSecurity.SSL_TLS_REQUIRED);
        assertEquals(465, stored().getOutgoingServer().getPort());

        // Runs the sync in the background and waits for one letter under this account, fetched
        // through the edited incoming settings.
        app.getSyncManager().synchronizeAllAccounts().subscribe(m -> { }, e -> { });
        await(() -> letters(account) == 1);
    }

    @Test
    public void resyncDropsAndFetchesLastThreeDays() throws Exception {
        Account2 account = add("one@localhost");
        // A stored letter with id "stale" that is not on the server, so the resync must delete it.
        letter(account, "stale");
        GreenMailUtil.sendTextEmail("one@localhost", "boss@localhost", "Fresh", "Body", greenMail.getSmtp().getServerSetup());
        PreferenceFragmentCompat prefs = openPrefs();

        // Resync shows a progress dialog, drops the account's letters and fetches again; the
        // dialog closes when it ends.
        prefs.findPreference("policies_retry_account").performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> !app.getMessageStore().existsByMessageId("stale") && letters(account) == 1);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void resyncErrorEndsProgress() throws Exception {
        add("one@localhost");
        PreferenceFragmentCompat prefs = openPrefs();
        // Stopping GreenMail makes the resync fail; the progress dialog must still close and an
        // error toast appear.
        greenMail.stop();

        prefs.findPreference("policies_retry_account").performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(prefs.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removingAccountDropsItsLettersAndSchedule() throws Exception {
        Account2 one = add("one@localhost");
        add("two@localhost");
        letter(one, "old");
        PreferenceFragmentCompat prefs = openPrefs();
        // Waits until the first account has a scheduled sync, so removing it can be seen to drop
        // the entry.
        await(() -> schedule("one@localhost"));
        AccountsActivity activity = (AccountsActivity) prefs.getActivity();

        // Removal returns to the list fragment, which must then show one row.
        remove(prefs);
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frame_content) instanceof AccountsFragment
                && ((RecyclerView) activity.findViewById(R.id.accounts_list)).getChildCount() == 1);
        // The account's schedule entry, store record and letters are all gone.
        assertNull(schedule("one@localhost"));
        assertEquals(1, app.getAccountStore().count());
        assertFalse(app.getMessageStore().existsByMessageId("old"));
    }

    @Test
    public void removingLastAccountOpensMailSetup() throws Exception {
        add("one@localhost");
        PreferenceFragmentCompat prefs = openPrefs();
        // Removing the only account opens mail setup and leaves the store empty.
        remove(prefs);
        assertEquals(MailSetupActivity.class.getName(),
                await(() -> shadowOf(prefs.getActivity()).getNextStartedActivity()).getComponent().getClassName());
        assertEquals(0, app.getAccountStore().count());
    }

    /** Stores an account on GreenMail as the wizard saves it, synced just now. */
    private Account2 add(String email) {
        // Creates the GreenMail user with the address as login and the password "secret" before
        // storing the account.
        greenMail.setUser(email, email, "secret");
        return addAccount(app, greenMail, email, "secret", new Date());
    }

    private Account2 stored() {
        // The first account emitted; tests that use it open that same account's preferences.
        return app.getAccountStore().getAllAccounts().toBlocking().first();
    }

    private void letter(Account2 account, String messageId) {
        // A minimal letter: empty content, the given id and the account key, enough for lookups by
        // id and counts per account.
        Message2 message = new Message2();
        message.setContent(new EmailMessage());
        message.setMessageId(messageId);
        message.setAccountKey(account.getId());
        app.getMessageStore().save(message).toBlocking().single();
    }

    private int letters(Account2 account) {
        int count = 0;
        // An unfiltered query lists every stored letter; only those with this account's key are
        // counted.
        for (Message2 m : app.getMessageStore().new MessageQuery().find().toBlocking().single()) {
            if (m.getAccountKey() == account.getId()) count++;
        }
        return count;
    }

    /** With the sync service running (as MainActivity starts it), opens the first account's preferences. */
    private PreferenceFragmentCompat openPrefs() throws Exception {
        // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1, as a started service
        // would.
        sync = Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
        accounts = Robolectric.buildActivity(AccountsActivity.class).setup();
        AccountsActivity activity = accounts.get();
        RecyclerView list = activity.findViewById(R.id.accounts_list);
        await(() -> list.getChildCount() > 0);
        // Clicking the first row swaps the frame content to that account's preference fragment;
        // the await returns it once present.
        list.getChildAt(0).performClick();
        return (PreferenceFragmentCompat) await(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.frame_content);
            return f instanceof PreferenceFragmentCompat ? f : null;
        });
    }

    private View dialog(PreferenceFragmentCompat prefs, String key, String tag) throws Exception {
        prefs.findPreference(key).performClick();
        // Idles so the dialog fragment is committed and its view exists.
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) prefs.getParentFragmentManager().findFragmentByTag(tag)).getView();
    }

    private void remove(PreferenceFragmentCompat prefs) {
        Toolbar toolbar = prefs.getActivity().findViewById(R.id.toolbar);
        // Triggers the remove item through the toolbar menu, as a tap on it would.
        toolbar.getMenu().performIdentifierAction(R.id.account_remove, 0);
    }

    @SuppressWarnings("unchecked")
    private ScheduledFuture<?> schedule(String email) throws Exception {
        // SyncManager's private map from email to SyncJob; an absent entry means no sync is
        // scheduled.
        Field field = SyncManager.class.getDeclaredField("syncInfoMap");
        field.setAccessible(true);
        SyncJob job = ((Map<String, SyncJob>) field.get(app.getSyncManager())).get(email);
        // Null when there is no job, otherwise the future whose getDelay gives the time to the
        // next run.
        return job == null ? null : job.getSyncFuture();
    }

}
