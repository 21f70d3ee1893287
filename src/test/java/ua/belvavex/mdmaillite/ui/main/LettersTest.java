/*
 * Robolectric tests of the letter lists in MainActivity and LetterListActivity, backed by
 * GreenMail's IMAP and SMTP. Letters reach the app in two ways: putLetter puts a mail with an imfx
 * header into GreenMail so that a refresh syncs it, and store saves a Message2 straight into the
 * message store. openMain builds SyncService first and then Main from the start router's intent.
 * Tests then act through the drawer, the toolbar menu, the filter view and touch events, and await
 * the list's row count or the stored letters. The row helpers measure and lay out the RecyclerView
 * so view holders exist to click or swipe.
 */
package ua.belvavex.mdmaillite.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ua.belvavex.mdmaillite.TestSupport.addAccount;
import static ua.belvavex.mdmaillite.TestSupport.await;
import static ua.belvavex.mdmaillite.TestSupport.enableClicks;
import static ua.belvavex.mdmaillite.TestSupport.signIn;
import static ua.belvavex.mdmaillite.TestSupport.startGreenMail;
import static ua.belvavex.mdmaillite.storage.SyncTest.USER;
import static ua.belvavex.mdmaillite.storage.SyncTest.imfx;
import static ua.belvavex.mdmaillite.storage.SyncTest.putLetter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.net.ServerSocket;
import java.util.Calendar;
import java.util.Date;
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

import app.mail.model.ConnectionSecurity;
import app.mail.model.EmailMessage;
import ua.belvavex.mdmaillite.MDApplication;
import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.component.AppComponent;
import ua.belvavex.mdmaillite.domain.model.letter.Account2;
import ua.belvavex.mdmaillite.domain.model.letter.Message2;
import ua.belvavex.mdmaillite.service.SyncService;
import ua.belvavex.mdmaillite.ui.letters_list.LetterListActivity;
import ua.belvavex.mdmaillite.ui.mail.MailSetupActivity;

/**
 * The letter lists: Main's inbox and groups, a group's LetterListActivity, pull to refresh,
 * filters, mark all read, clear all and swipe to delete.
 */
@RunWith(RobolectricTestRunner.class)
public class LettersTest {

	private GreenMail greenMail;
	private AppComponent app;
	/**
	 * Set only by openMain; stop() destroys it when a test opened Main.
	 */
	private ServiceController<SyncService> service;
	/**
	 * Kept so tests can recreate Main through the same controller.
	 */
	private ActivityController<MainActivity> main;

	/** ButterKnife re-enables clicks through a main-looper post, which a test ending right after a click drops. */
	@Before
	public void start() throws Exception {
		enableClicks();
		greenMail = startGreenMail(ServerSetupTest.SMTP_IMAP);
		greenMail.setUser(USER, USER, "secret");
		app = MDApplication.from(RuntimeEnvironment.getApplication()).getAppComponent();
		signIn(app, false);
	}

	@After
	public void stop() {
		if (service != null) service.destroy();
		greenMail.stop();
	}

	/** Starts SyncService as MainActivity asks Android to, then Main as the launcher routes to it. */
	private MainActivity openMain(Account2 account) {
		// Robolectric records services an activity starts but does not run them, so the test
		// creates SyncService itself and delivers one start command with flags 0 and start id 1.
		service = Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
		// Main is built with the router's start intent, as the launcher would give it.
		main = Robolectric.buildActivity(MainActivity.class, app.getStartRouter().getStartIntent()).setup();
		return main.get();
	}

	/**
	 * Saves a letter directly, without a sync, with both dates set daysAgo days back; the imfx id
	 * decides its group by number and the action its group by category.
	 */
	private Message2 store(String id, String imfxId, int action, int daysAgo, boolean read) {
		Message2 letter = new Message2();
		letter.setContent(new EmailMessage());
		letter.setMessageId(id);
		letter.setSubject("Letter " + id);
		// The long literal keeps the product from overflowing: 60 days is 5,184,000,000 ms, more
		// than an int holds.
		Date date = new Date(System.currentTimeMillis() - daysAgo * 86400000L);
		letter.setReceiveDate(date);
		letter.setSentDate(date);
		letter.setRead(read);
		letter.setImfxId(imfxId);
		letter.setImfxAction(action);
		// Returns the letter as the store emits it after saving.
		return app.getMessageStore().save(letter).toBlocking().single();
	}

	private int storedCount() {
		// Counts letters in storage, whatever any list currently shows or filters.
		return app.getDataManager().getAllMessages(null).toBlocking().single().size();
	}

	private static RecyclerView list(Activity activity) {
		return activity.findViewById(R.id.recycler_view);
	}

	/** The list's row at the position, laid out as on a 480x800 screen. */
	private static View row(RecyclerView list, int position) {
		// findViewHolderForAdapterPosition gives null for rows that are not laid out, and
		// Robolectric lays out nothing by itself, so the list is measured and placed first; the
		// position must fit within the 800-pixel height.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static int rows(Activity activity) {
		return list(activity).getAdapter().getItemCount();
	}

	private static boolean emptyShown(Activity activity) {
		return activity.findViewById(R.id.messages_empty).getVisibility() == View.VISIBLE;
	}

	/**
	 * Calls the content fragment's onRefresh directly, the callback a pull gesture fires; both
	 * screens keep that fragment in frame_content, and it must implement the listener or the cast
	 * fails.
	 */
	private static void refresh(FragmentActivity activity) {
		((SwipeRefreshLayout.OnRefreshListener) activity.getSupportFragmentManager().findFragmentById(R.id.frame_content)).onRefresh();
	}

	private static void navigate(MainActivity activity, int item) {
		((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
		// Lets the main-thread work the drawer item triggers finish before the list is checked.
		ShadowLooper.idleMainLooper();
	}

	private static void menu(MainActivity activity, int item) {
		((Toolbar) activity.findViewById(R.id.toolbar_main)).getMenu().performIdentifierAction(item, 0);
	}

	/** Opens the list row's group as a user taps it, and returns the screen it starts. */
	private LetterListActivity openGroup(MainActivity activity, int position) {
		row(list(activity), position).performClick();
		// Robolectric only records the intent the tap starts, so the group screen is built from it
		// here.
		return Robolectric.buildActivity(LetterListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
	}

	private static String errorText(Activity activity) {
		return ((TextView) activity.findViewById(R.id.error_text)).getText().toString();
	}

	/** Android saves no state of a finishing screen: Main leaves nothing unset to be saved. */
	@Test
	public void mainWithoutMailAccountOpensSetupAndFinishes() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With no mail account stored, Main sends the user to the wizard and finishes itself.
		assertEquals(MailSetupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pullToRefreshInBothListsSyncsAllAccounts() throws Exception {
		MainActivity activity = openMain(addAccount(app, greenMail, USER, "secret", new Date()));
		// The letter is only in GreenMail; it shows in the list once the refresh has synced it.
		putLetter(greenMail, "<a@test>", "A", imfx("R-1", 93, "<x/>"), new Date());
		refresh(activity);
		await(() -> rows(activity) == 1);

		// createIdIntent opens the group for imfx id R-1 directly, without tapping a row.
		LetterListActivity group = Robolectric.buildActivity(LetterListActivity.class,
				LetterListActivity.createIdIntent(activity, "R-1")).setup().get();
		// A second R-1 letter, put after the first sync, must arrive through the group screen's
		// own refresh.
		putLetter(greenMail, "<b@test>", "B", imfx("R-1", 94, "<x/>"), new Date());
		refresh(group);
		await(() -> rows(group) == 2);
	}

	@Test
	public void syncErrorsShowTheirBanner() throws Exception {
		// The stored password "wrong" makes the first sync fail at the IMAP login.
		Account2 account = addAccount(app, greenMail, USER, "wrong", new Date());
		MainActivity activity = openMain(account);
		refresh(activity);
		// Each failure kind has its own banner message, prefixed by the account's address; the
		// three stages check them in turn.
		await(() -> errorText(activity).equals(USER + " - " + activity.getString(R.string.account_setup_failed_dlg_server_message_imap)));

		account.getIncomingServer().setPassword("secret");
		// The freed port has no listener, so the next sync fails with an I/O error.
		try (ServerSocket closed = new ServerSocket(0)) {
			account.getIncomingServer().setPort(closed.getLocalPort());
		}
		// Hands the changed password and port to the sync manager before the next refresh.
		app.getSyncManager().updateAccountSettings(account);
		refresh(activity);
		await(() -> errorText(activity).equals(USER + " - " + activity.getString(R.string.account_setup_failed_ioerror)));

		account.getIncomingServer().setPort(greenMail.getImap().getPort());
		// SSL/TLS against GreenMail's plain IMAP port fails the handshake, which gives the
		// security message.
		account.getIncomingServer().setConnectionSecurity(ConnectionSecurity.SSL_TLS_REQUIRED);
		refresh(activity);
		await(() -> errorText(activity).equals(USER + " - " + activity.getString(R.string.account_setup_failed_security)));
	}

	@Test
	public void inboxAndGroupsByNumberAndCategoryOpenTheirLetters() throws Exception {
		MainActivity activity = openMain(addAccount(app, greenMail, USER, "secret", new Date()));
		// With no letters, all three views show the empty placeholder.
		await(() -> emptyShown(activity));
		navigate(activity, R.id.navigation_number);
		await(() -> emptyShown(activity));
		navigate(activity, R.id.navigation_category);
		await(() -> emptyShown(activity));

		// Three letters: two with imfx id R-1 (actions 93 and 94) and one with R-2 (action 93).
		store("<a@test>", "R-1", 93, 0, false);
		store("<b@test>", "R-1", 94, 0, false);
		store("<c@test>", "R-2", 93, 0, false);
		navigate(activity, R.id.navigation_inbox);
		// The inbox lists every letter, 3 rows; by number they fall into the R-1 and R-2 groups, 2
		// rows.
		await(() -> rows(activity) == 3);
		navigate(activity, R.id.navigation_number);
		await(() -> rows(activity) == 2);
		// Row 0 is the R-1 group, titled by its id and holding its 2 letters.
		LetterListActivity number = openGroup(activity, 0);
		assertEquals("R-1", ((Toolbar) number.findViewById(R.id.toolbar_main)).getTitle());
		await(() -> rows(number) == 2);

		navigate(activity, R.id.navigation_category);
		// By category, actions 93 and 94 make 2 groups; row 0 is action 93, holding letters a and
		// c.
		await(() -> rows(activity) == 2);
		LetterListActivity category = openGroup(activity, 0);
		assertEquals(activity.getString(R.string.settings_doc_93), ((Toolbar) category.findViewById(R.id.toolbar_main)).getTitle());
		await(() -> rows(category) == 2);
	}

	private static void pickDate(MainActivity activity, int field, long time) {
		View date = activity.findViewById(field).findViewById(R.id.date_field);
		// The date field opens its DatePickerDialog on a touch, not a click; the day is then set
		// from the given millis and confirmed.
		date.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		dialog.getDatePicker().updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the field take the picked date before the filter is applied.
		ShadowLooper.idleMainLooper();
	}

	private static void applyFilter(MainActivity activity, int period, boolean unread) {
		((RadioButton) activity.findViewById(period)).setChecked(true);
		((CheckBox) activity.findViewById(R.id.filter_view_unread)).setChecked(unread);
		activity.findViewById(R.id.filter_view_apply).performClick();
		// Lets the reload that the apply button triggers start before the caller waits for rows.
		ShadowLooper.idleMainLooper();
	}

	private static String panel(Activity activity) {
		View panel = activity.findViewById(R.id.filter_panel);
		// Null means the panel is hidden, which the tests read as no filter in force.
		return panel.getVisibility() == View.VISIBLE ? ((TextView) panel.findViewById(R.id.filter_panel_text)).getText().toString() : null;
	}

	@Test
	public void filtersNarrowTheListsShowInThePanelAndSurviveRecreation() throws Exception {
		// Letters: one from today and read, one 7 days old and unread, both R-1/93; one 60 days
		// old and unread, R-2/94.
		store("<today@test>", "R-1", 93, 0, true);
		store("<week@test>", "R-1", 93, 7, false);
		store("<old@test>", "R-2", 94, 60, false);
		MainActivity activity = openMain(addAccount(app, greenMail, USER, "secret", new Date()));
		// Only one letter shows under the starting filter, and the panel is hidden.
		await(() -> rows(activity) == 1);
		assertNull(panel(activity));

		applyFilter(activity, R.id.filter_view_period_month, false);
		// A month covers the letters from 0 and 7 days ago: 2 rows.
		await(() -> rows(activity) == 2);
		assertEquals(activity.getString(R.string.filter_period_month), panel(activity));
		applyFilter(activity, R.id.filter_view_period_all, true);
		// All periods with unread only leaves the 7- and 60-day letters: 2 rows, and the panel
		// text goes on past the period label.
		await(() -> rows(activity) == 2);
		assertTrue(panel(activity).startsWith(activity.getString(R.string.filter_period_all) + ", "));
		navigate(activity, R.id.navigation_category);
		// The filter carries over to the category view: the two letters have actions 93 and 94, so
		// 2 groups.
		await(() -> rows(activity) == 2);

		long day = 86400000L;
		// A range from 10 to 5 days ago, with unread off, leaves only the 7-day letter: 1 group.
		pickDate(activity, R.id.filter_view_date_from, System.currentTimeMillis() - 10 * day);
		pickDate(activity, R.id.filter_view_date_to, System.currentTimeMillis() - 5 * day);
		applyFilter(activity, R.id.filter_view_period_all, false);
		await(() -> rows(activity) == 1);

		// Recreation must keep the date range; the panel still names the end date.
		MainActivity recreated = main.recreate().get();
		await(() -> rows(recreated) == 1);
		assertTrue(panel(recreated).contains(activity.getString(R.string.filter_date_to)));

		// Clearing and going back to the inbox returns to the starting view: 1 row, no panel.
		recreated.findViewById(R.id.filter_view_clear).performClick();
		navigate(recreated, R.id.navigation_inbox);
		await(() -> rows(recreated) == 1);
		assertNull(panel(recreated));
	}

	@Test
	public void mainMenuMarksAllReadAndClearsAll() throws Exception {
		// Two unread letters from today, both inside three days.
		store("<a@test>", "R-1", 93, 0, false);
		store("<b@test>", "R-2", 94, 0, false);
		MainActivity activity = openMain(addAccount(app, greenMail, USER, "secret", new Date()));
		applyFilter(activity, R.id.filter_view_period_three_days, true);
		await(() -> rows(activity) == 2);

		menu(activity, R.id.menu_readAll);
		// Waits on storage, not the list, because the menu item marks every stored letter read.
		await(() -> app.getDataManager().getAllMessages(null).toBlocking().single().stream().allMatch(Message2::isRead));
		// A background sync ending now reloads the unread-only list, which is then empty.
		await(() -> rows(activity) == 0 || row(list(activity), 0).findViewById(R.id.item_letter_new).getVisibility() == View.GONE);
		// Reapplying unread only now leaves nothing to show.
		applyFilter(activity, R.id.filter_view_period_three_days, true);
		await(() -> emptyShown(activity));

		applyFilter(activity, R.id.filter_view_period_three_days, false);
		// Clearing asks for confirmation; the positive button carries it out.
		menu(activity, R.id.menu_clearAll);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Both storage and the list must end empty.
		await(() -> storedCount() == 0 && emptyShown(activity));
	}

	private static void swipeLeft(RecyclerView list, int position) {
		View row = row(list, position);
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Starts 10 pixels from the right edge and moves left in ten 10 ms steps to x = 0: on a
		// 480-pixel row x runs 432, 384, and so on down to 0, then the finger lifts at 110 ms.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getWidth() - 10, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, row.getWidth() * (10 - i) / 10f, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 0, y, 0));
		// One second of main-looper time lets the swipe settle so the row shows its undo state.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void swipedLetterIsDeletedAfterFiveSecondsUnlessUndone() throws Exception {
		store("<a@test>", "R-1", 93, 0, false);
		store("<b@test>", "R-1", 93, 0, false);
		MainActivity activity = openMain(addAccount(app, greenMail, USER, "secret", new Date()));
		RecyclerView list = list(activity);
		await(() -> rows(activity) == 2);

		swipeLeft(list, 0);
		View undo = row(list, 0).findViewById(R.id.undo_button);
		assertEquals(View.VISIBLE, undo.getVisibility());
		// Undo 3 seconds after the swipe is still in time: after 5 more seconds both letters are
		// still stored.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		undo.performClick();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(2, storedCount());

		swipeLeft(list, 1);
		// Without undo, once the window has passed the letter is gone from storage and the list.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		await(() -> storedCount() == 1 && rows(activity) == 1);
	}

	/** A reload while a row is red (as a sync's or a filter's) binds its holder to the red row again. */
	@Test
	public void aSwipedRowIgnoresTapsAndShowsItsTextAgainAfterUndo() throws Exception {
		store("<a@test>", "R-1", 93, 0, false);
		store("<b@test>", "R-1", 93, 7, false);
		MainActivity activity = openMain(addAccount(app, greenMail, USER, "secret", new Date()));
		RecyclerView list = list(activity);
		// The starting filter shows only today's letter.
		await(() -> rows(activity) == 1);

		swipeLeft(list, 0);
		// A tap on the red row starts no activity.
		row(list, 0).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The month filter brings in the 7-day letter, reloading the list while row 0 is still
		// red.
		applyFilter(activity, R.id.filter_view_period_month, false);
		await(() -> rows(activity) == 2);
		row(list, 0).findViewById(R.id.undo_button).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// After undo, the row's subject, date and action views are visible again.
		for (int id : new int[]{R.id.item_letter_subject, R.id.item_letter_date, R.id.item_letter_action}) {
			assertEquals(View.VISIBLE, row(list, 0).findViewById(id).getVisibility());
		}
	}

	@Test
	public void aGroupScreenKeepsItsTitleFilterAndLettersWhenRecreated() throws Exception {
		// Letters 0, 20 and 60 days old, all R-1/93: a month keeps the first two, so the single
		// category group holds 2.
		store("<a@test>", "R-1", 93, 0, false);
		store("<b@test>", "R-1", 93, 20, false);
		store("<c@test>", "R-1", 93, 60, false);
		MainActivity activity = openMain(addAccount(app, greenMail, USER, "secret", new Date()));
		applyFilter(activity, R.id.filter_view_period_month, false);
		navigate(activity, R.id.navigation_category);
		await(() -> rows(activity) == 1);
		row(list(activity), 0).performClick();
		ActivityController<LetterListActivity> group = Robolectric.buildActivity(LetterListActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup();
		// The group screen's subtitle names the filter it was opened under.
		CharSequence subtitle = ((Toolbar) group.get().findViewById(R.id.toolbar_main)).getSubtitle();
		assertEquals(activity.getString(R.string.filter_period_month), String.valueOf(subtitle));
		await(() -> rows(group.get()) == 2);

		// After recreation the title is still the category name and the subtitle is unchanged.
		LetterListActivity recreated = group.recreate().get();
		Toolbar toolbar = recreated.findViewById(R.id.toolbar_main);
		assertEquals(activity.getString(R.string.settings_doc_93), toolbar.getTitle());
		assertEquals(subtitle, toolbar.getSubtitle());
		await(() -> rows(recreated) == 2);
	}
}
