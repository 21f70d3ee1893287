/*
 * Tests LetterActivity against the app's own MessageStore. Each test saves an unread letter with
 * one attachment the way the sync does, opens the screen by message id, and waits for the
 * attachment view before reading anything. imfx() builds a zip with an envelope, a document list
 * and one document for each code the screen renders. That way a single letter fills the action,
 * response, error, text, export, import and SwProc panels, and adds the two images from documents
 * 94 and 43 as attachment rows. The static helpers find views by type, lay out the attachment list
 * and decode the WebView page.
 */
package ua.belvavex.mdmaillite.ui.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ua.belvavex.mdmaillite.TestSupport.await;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.mail.model.EmailMessage;
import app.mail.model.Mailbox;
import app.serial.StreamUtil;
import ua.belvavex.mdmaillite.MDApplication;
import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.domain.model.letter.Attachment;
import ua.belvavex.mdmaillite.domain.model.letter.Message2;
import ua.belvavex.mdmaillite.storage.MessageStore;
import ua.belvavex.mdmaillite.ui.common.ActualImportView;
import ua.belvavex.mdmaillite.ui.common.AttachmentView;
import ua.belvavex.mdmaillite.ui.common.EdErrorView;
import ua.belvavex.mdmaillite.ui.common.EdResponseView;
import ua.belvavex.mdmaillite.ui.common.SwProcView;
import ua.belvavex.mdmaillite.util.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class LetterScreenTest {

	/**
	 * One fixed instant is used as both the sent and the received date; the shown date is compared
	 * with DateUtils.formatTime of the same value.
	 */
	static final Date SENT = new Date(1704200000000L);

	/** One document of each code the letter screen shows, in an .imfx (zip) with an envelope. */
	public static byte[] imfx() throws Exception {
		// Pairs of document code and XML body; the loop below names each file d<code>.xml, so "61"
		// becomes d61.xml, listed with DocCode 61.
		String[] docs = {
				"61", "<EdResponse><MessageID>M-1</MessageID><ActionCode>5</ActionCode><Sender>S</Sender>"
						+ "<ActionDate>20240102T153000</ActionDate><UserName>U</UserName><OrgCode>1</OrgCode>"
						+ "<OrgName>O</OrgName><FileName>f.xml</FileName></EdResponse>",
				"62", "<EdAction><DocCode>82</DocCode><DocInId>5</DocInId><DocInNum>UA-1</DocInNum>"
						+ "<DocInModified>20240102</DocInModified><ActionCode>93</ActionCode>"
						+ "<ActionDate>20240102T153000</ActionDate><UserName>U</UserName><OrgCode>123</OrgCode>"
						+ "<OrgName>Org</OrgName></EdAction>",
				"64", "<DocTestProt><Error><Level>1</Level><Text>Bad box</Text></Error></DocTestProt>",
				"79", "<EdTextMessage><Text> Text 79 </Text></EdTextMessage>",
				"82", "<ActualExport><ccd_07_01>UA1</ccd_07_01><ccd_07_02>2024</ccd_07_02><ccd_07_03>7</ccd_07_03>"
						+ "<ccd_registered>20240102</ccd_registered><ccd_29_02>20240103</ccd_29_02>"
						+ "<ccd_21_01>T</ccd_21_01><ccd_full>1</ccd_full><ccd_goods><ccd_32_01>1</ccd_32_01>"
						+ "<ccd_qty>2</ccd_qty><ccd_unit>796</ccd_unit></ccd_goods></ActualExport>",
				"93", "<ActImp><ccd_07_01>UA2</ccd_07_01><ccd_07_02>2024</ccd_07_02><ccd_07_03>8</ccd_07_03>"
						+ "<ccd_registered>20240102</ccd_registered><tx_cust>C100</tx_cust><tx_pdate>20240102</tx_pdate>"
						+ "<tx_registered>20240102</tx_registered><tx_transport><tr_name>Truck</tr_name></tx_transport></ActImp>",
				"94", "<SwProc><sw_num>7</sw_num><cs_date>20240102</cs_date><cs_cust_inner>100</cs_cust_inner>"
						+ "<sw_ko_images><doc_img>AQI=</doc_img><doc_filename>a.png</doc_filename></sw_ko_images></SwProc>",
				"43", "<img><img_page><page_image>AwQ=</page_image><page_file_name>p1.png</page_file_name></img_page></img>"};
		StringBuilder list = new StringBuilder("<DocumentList>");
		// Entries are kept as name, content pairs; the envelope comes first and points at
		// list.xml, which is added last, once every document has been listed.
		List<String> entries = new ArrayList<>(Arrays.asList("Envelope.xml", "<Envelope><ReplyID>R-7</ReplyID>"
				+ "<DocumentListFile><FileName>list.xml</FileName></DocumentListFile></Envelope>"));
		for (int i = 0; i < docs.length; i += 2) {
			list.append("<Document><FileName>d").append(docs[i]).append(".xml</FileName><DocCode>")
					.append(docs[i]).append("</DocCode></Document>");
			entries.addAll(Arrays.asList("d" + docs[i] + ".xml", docs[i + 1]));
		}
		entries.addAll(Arrays.asList("list.xml", list + "</DocumentList>"));
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Closing the ZipOutputStream in try-with-resources writes the central directory; reading
		// bos before that would give an incomplete archive.
		try (ZipOutputStream zos = new ZipOutputStream(bos)) {
			for (int i = 0; i < entries.size(); i += 2) {
				zos.putNextEntry(new ZipEntry(entries.get(i)));
				zos.write(entries.get(i + 1).getBytes(StandardCharsets.UTF_8));
			}
		}
		return bos.toByteArray();
	}

	/** FileProvider keeps each authority's roots in a static map; every test has its own files dir. */
	@Before
	public void forgetFileProviderRoots() throws Exception {
		// sCache is private and static, so it is reached by reflection and read with a null
		// target.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	private static MessageStore store() {
		return MDApplication.from(RuntimeEnvironment.getApplication()).getAppComponent().getMessageStore();
	}

	/** Stores an unread letter with one attachment as the sync does (MailService + MessageStore.save). */
	private static void storeLetter(String id, String text, String fileName, byte[] data) {
		EmailMessage mail = new EmailMessage();
		mail.setId(id);
		mail.setSubject("Subj");
		mail.setText(text);
		mail.setSender(new Mailbox("from@x.ua"));
		mail.setReceivers(new ArrayList<>(Arrays.asList(new Mailbox("to@x.ua"))));
		mail.setSentDate(SENT);
		mail.setReceiveDate(SENT);
		mail.setRead(false);
		// Message2 wraps the mail; the attachment flag and the attachment list are set on it
		// separately, with the size taken from the data.
		Message2 message = new Message2(mail);
		message.setHasAttachment(true);
		Attachment att = new Attachment();
		att.setFileName(fileName);
		att.setFileSize(data.length);
		att.setData(data);
		message.getAttachments().add(att);
		// single() blocks until the save has completed, so the letter is in the store before the
		// screen opens.
		store().save(message).toBlocking().single();
	}

	private static int unread() {
		// MessageQuery is an inner class of MessageStore, hence the store().new form; the query
		// counts unread letters only.
		return store().new MessageQuery().setUnreadOnly(true).find().toBlocking().single().size();
	}

	/**
	 * Depth-first walk that adds each view before its children, so matches come in layout order;
	 * the same list is filled and then returned.
	 */
	static <T extends View> List<T> find(View view, Class<T> type, List<T> out) {
		if (type.isInstance(view)) out.add(type.cast(view));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), type, out);
		}
		return out;
	}

	public static <T extends View> List<T> find(View view, Class<T> type) {
		return find(view, type, new ArrayList<>());
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The rows of the screen's attachment list, laid out. */
	public static RecyclerView attachments(View root) {
		RecyclerView list = find(root, AttachmentView.class).get(0).findViewById(R.id.attachments_list);
		// No parent lays the list out in the test, so it is measured at an exact width of 1000
		// with unbounded height, then laid out at that height; only after this does the
		// RecyclerView bind every row as a child.
		list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		list.layout(0, 0, 1000, list.getMeasuredHeight());
		return list;
	}

	private static LetterActivity open(String id) {
		return Robolectric.buildActivity(LetterActivity.class,
				LetterActivity.newIntent(RuntimeEnvironment.getApplication(), id)).setup().get();
	}

	/** The page last given to the WebView, as base64 data, decoded. */
	public static String page(WebView web) {
		// Fails unless the page was given base64-encoded, then decodes it as UTF-8 so that
		// non-ASCII text compares correctly.
		ShadowWebView.LoadData data = shadowOf(web).getLastLoadData();
		assertEquals("base64", data.encoding);
		return new String(Base64.decode(data.data, Base64.DEFAULT), StandardCharsets.UTF_8);
	}

	@Test
	public void letterShowsMessageAndEveryDocumentPanelAndIsMarkedRead() throws Exception {
		storeLetter("m1", "Hello", "letter.imfx", imfx());
		// Opening the letter must mark it read: one unread letter now, none once the screen has
		// loaded.
		assertEquals(1, unread());
		LetterActivity activity = open("m1");
		View root = activity.getWindow().getDecorView();
		// The panels are filled after loading finishes, so the test waits for the attachment view
		// to appear.
		await(() -> !find(root, AttachmentView.class).isEmpty());

		assertEquals("Subj", text(root, R.id.message_subject));
		assertEquals("from@x.ua", text(root, R.id.message_sender));
		assertEquals("to@x.ua", text(root, R.id.message_recipient));
		assertEquals(DateUtils.formatTime(SENT), text(root, R.id.message_date));
		assertEquals("Hello", text(root, R.id.message_text));
		assertEquals("to@x.ua", activity.getTitle().toString());
		assertEquals(0, unread());

		// Both values come from the EdAction document (code 62): DocCode 82 and ActionCode 93,
		// each followed by its label from settings.
		assertEquals("82 - " + activity.getString(R.string.settings_doc_82), text(root, R.id.ed_action_docCodeValue));
		assertEquals("93 - " + activity.getString(R.string.settings_doc_93), text(root, R.id.ed_action_actionCodeValue));
		assertEquals("M-1", text(find(root, EdResponseView.class).get(0), R.id.ed_response_messageIdValue));
		RecyclerView errors = find(root, EdErrorView.class).get(0).findViewById(R.id.ed_error_list);
		// The one Error element in document 64 gives one row.
		assertEquals(1, errors.getAdapter().getItemCount());
		// The surrounding spaces of the code 79 body are gone on screen.
		assertEquals("Text 79", text(root, R.id.ed_message_text));
		// The export number joins ccd_07_01, ccd_07_02 and ccd_07_03 of document 82 with slashes:
		// UA1, 2024 and 7.
		assertEquals("UA1/2024/7", text(root, R.id.actual_export_numberValue));
		assertEquals("Truck", text(find(root, ActualImportView.class).get(0), R.id.actual_import_transportsValue));
		assertEquals("7", text(find(root, SwProcView.class).get(0), R.id.sw_proc_SwNumValue));
		RecyclerView list = attachments(root);
		// Two rows: a.png from the sw_ko_images of document 94, then p1.png from the img_page of
		// document 43; letter.imfx itself is not listed.
		assertEquals(2, list.getChildCount());
		assertEquals("a.png", text(list.getChildAt(0), R.id.attachment_name));
		assertEquals("p1.png", text(list.getChildAt(1), R.id.attachment_name));
	}

	@Test
	public void attachmentsOpenAndShareThroughTheFileProviderAndValuesAreCopied() throws Exception {
		storeLetter("m2", "Hello", "letter.imfx", imfx());
		LetterActivity activity = open("m2");
		View root = activity.getWindow().getDecorView();
		await(() -> !find(root, AttachmentView.class).isEmpty());
		Application app = RuntimeEnvironment.getApplication();

		View row = attachments(root).getChildAt(0);
		// Nothing installed can view the file yet, so the first click ends in a toast.
		row.performClick();
		assertEquals(app.getString(R.string.open_attachment_no_apps), ShadowToast.getTextOfLatestToast());

		// Registers an activity of another package for VIEW and SEND of any type in the default
		// category, so both clicks below find a handler.
		ComponentName viewer = new ComponentName("other.app", "other.app.Viewer");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
		for (String action : new String[]{Intent.ACTION_VIEW, Intent.ACTION_SEND}) {
			IntentFilter filter = new IntentFilter(action);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			filter.addDataType("*/*");
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
		}
		row.performClick();
		// The started intent is a chooser; the intent it offers sits in EXTRA_INTENT.
		Intent view = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("ua.belvavex.mdmaillite.provider", view.getData().getAuthority());
		assertEquals("image/png", view.getType());
		// The content URI from the FileProvider must read back the a.png bytes stored in document
		// 94.
		assertEquals(Arrays.toString(new byte[]{1, 2}),
				Arrays.toString(StreamUtil.readAll(app.getContentResolver().openInputStream(view.getData()))));

		row.findViewById(R.id.attachment_share).performClick();
		Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("ua.belvavex.mdmaillite.provider", stream.getAuthority());

		// Tapping the incoming-number group of the action panel copies DocInNum UA-1 to the
		// clipboard.
		root.findViewById(R.id.ed_action_docInNumGroup).performClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("UA-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void brokenImfxIsShownAsAPlainAttachmentAndHtmlBodyInTheWebView() throws Exception {
		// Three bytes that form no zip, so the .imfx parse fails; the body is HTML containing %, #
		// and non-ASCII letters.
		storeLetter("m3", "<div>Hi 50% #1 \u041f\u0440\u0438\u0432\u0456\u0442</div>", "bad.imfx", new byte[]{1, 2, 3});
		View root = open("m3").getWindow().getDecorView();
		await(() -> !find(root, AttachmentView.class).isEmpty());
		assertEquals(View.VISIBLE, root.findViewById(R.id.message_html).getVisibility());
		// For an HTML body the WebView replaces message_text, and the decoded page must end with
		// the body unchanged.
		assertTrue(page(root.findViewById(R.id.message_html)).endsWith("<div>Hi 50% #1 \u041f\u0440\u0438\u0432\u0456\u0442</div>"));
		assertEquals(View.GONE, root.findViewById(R.id.message_text).getVisibility());
		// No document panels are shown, and the broken file is the only attachment row.
		assertTrue(find(root, EdResponseView.class).isEmpty());
		RecyclerView list = attachments(root);
		assertEquals(1, list.getChildCount());
		assertEquals("bad.imfx", text(list.getChildAt(0), R.id.attachment_name));
	}

	/** Started again but not resumed, as a window beside the one in focus is. */
	@Test
	public void aLetterStartedAgainShowsItsAttachmentsAgain() throws Exception {
		storeLetter("m6", "Hello", "a.txt", new byte[]{1});
		ActivityController<LetterActivity> controller = Robolectric.buildActivity(LetterActivity.class,
				LetterActivity.newIntent(RuntimeEnvironment.getApplication(), "m6")).setup();
		View root = controller.get().getWindow().getDecorView();
		await(() -> !find(root, AttachmentView.class).isEmpty());
		// The screen is paused, stopped and started with no resume; the test then waits for the
		// latest dialog to close before reading the rows.
		controller.pause().stop().start();
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("a.txt", text(attachments(root).getChildAt(0), R.id.attachment_name));
		// AttachmentHelper counts its users in a static field, which the next test's app would inherit.
		controller.stop().destroy();
	}

	@Test
	public void aLetterThatFailsToLoadShowsTheErrorDialog() throws Exception {
		storeLetter("m5", "Hello", "a.txt", new byte[]{1});
		// Renaming the message table under the app makes loading the letter fail;
		// try-with-resources closes this connection before the screen opens.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
				.getDatabasePath("mdmail.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
			db.execSQL("ALTER TABLE message RENAME TO broken");
		}
		LetterActivity activity = open("m5");
		await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.message_load_error),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void removeFromTheMenuDeletesTheLetterAndClosesTheScreen() throws Exception {
		storeLetter("m4", "Hello", "a.txt", new byte[]{1});
		LetterActivity activity = open("m4");
		await(() -> !find(activity.getWindow().getDecorView(), AttachmentView.class).isEmpty());
		// The remove item must delete the letter and finish the screen; a lookup by the id then
		// yields null.
		shadowOf(activity).clickMenuItem(R.id.letter_remove);
		await(activity::isFinishing);
		assertEquals(null, store().findByMessageId("m4").toBlocking().value());
	}
}
