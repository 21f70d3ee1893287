/*
 * Drives background mail sync end to end against an in-process GreenMail IMAP and SMTP server
 * under Robolectric. Each test creates one GreenMail user and adds a mail account whose last-sync
 * time sets the fetch cutoff. It then starts SyncService so the account is scheduled before any
 * sync runs. Letters are appended straight into the GreenMail inbox with a chosen receive date and
 * Message-ID. Results are read back through the message store, the data manager, the main list
 * adapter and the notification manager. The @After hook destroys the service, if one was built,
 * before stopping GreenMail.
 */
package ua.belvavex.mdmaillite.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ua.belvavex.mdmaillite.TestSupport.addAccount;
import static ua.belvavex.mdmaillite.TestSupport.await;
import static ua.belvavex.mdmaillite.TestSupport.signIn;
import static ua.belvavex.mdmaillite.TestSupport.startGreenMail;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jakarta.activation.DataHandler;
import jakarta.mail.Flags;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import rx.plugins.RxJavaHooks;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import ua.belvavex.mdmaillite.MDApplication;
import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.component.AppComponent;
import ua.belvavex.mdmaillite.domain.model.letter.Message2;
import ua.belvavex.mdmaillite.domain.model.letter.ServerEndpoint;
import ua.belvavex.mdmaillite.service.SyncService;
import ua.belvavex.mdmaillite.ui.main.MainActivity;

/**
 * Background sync against GreenMail: SyncService schedules the account, SyncManager fetches through
 * MailService and stores through MessageStore.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	/**
	 * Address and login of the GreenMail user; putLetter also addresses every letter to it, so it
	 * must match the user created in start.
	 */
	public static final String USER = "user@localhost";

	private GreenMail greenMail;
	private AppComponent app;
	/**
	 * Built only by tests that start SyncService; JUnit makes a new instance per test, so it is
	 * null otherwise, which stop checks.
	 */
	private ServiceController<SyncService> service;

	@Before
	public void start() {
		// Starts GreenMail with both the SMTP and IMAP servers of ServerSetupTest.
		greenMail = startGreenMail(ServerSetupTest.SMTP_IMAP);
		// setUser takes email, login and password; the login equals the address, so addAccount
		// signs in with USER and "secret".
		greenMail.setUser(USER, USER, "secret");
		app = MDApplication.from(RuntimeEnvironment.getApplication()).getAppComponent();
	}

	@After
	public void stop() {
		if (service != null) service.destroy();
		greenMail.stop();
	}

	/** An .imfx container: envelope with the reply id, a doc list and one document of the code. */
	public static byte[] imfx(String replyId, int code, String document) throws Exception {
		// The bytes are complete only once the ZipOutputStream is closed and has written its
		// central directory, which is why toByteArray runs after the try block.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(bos)) {
			// Pairs of entry name and UTF-8 text: the envelope names list.xml, and the list names
			// doc.xml with the given code. For example, replyId "R-7" and code 62 give ReplyID R-7
			// in the envelope and DocCode 62 in the list.
			String[] entries = {"envelope.xml", "<Envelope><ReplyID>" + replyId + "</ReplyID>"
					+ "<DocumentListFile><FileName>list.xml</FileName></DocumentListFile></Envelope>",
					"list.xml", "<DocumentList><Document><FileName>doc.xml</FileName><DocCode>" + code
					+ "</DocCode></Document></DocumentList>", "doc.xml", document};
			// Steps by two so entries[i] is a name and entries[i + 1] its content; the array
			// length must stay even.
			for (int i = 0; i < entries.length; i += 2) {
				zos.putNextEntry(new ZipEntry(entries[i]));
				zos.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
		return bos.toByteArray();
	}

	/** Puts a letter in the GreenMail inbox, received at the given time, with an optional .imfx attachment. */
	public static void putLetter(GreenMail greenMail, String id, String subject, byte[] imfx, Date received) throws Exception {
		// The override keeps the caller's Message-ID instead of a generated one, so several
		// letters can share an id, as the duplicate test needs.
		MimeMessage message = new MimeMessage((Session) null) {
			@Override
			protected void updateMessageID() throws jakarta.mail.MessagingException {
				setHeader("Message-ID", id);
			}
		};
		message.setFrom(new InternetAddress("customs@localhost"));
		message.setRecipients(jakarta.mail.Message.RecipientType.TO, USER);
		message.setSubject(subject);
		MimeMultipart multipart = new MimeMultipart();
		MimeBodyPart text = new MimeBodyPart();
		text.setText("Body of " + subject);
		multipart.addBodyPart(text);
		if (imfx != null) {
			MimeBodyPart attachment = new MimeBodyPart();
			// The attachment carries the raw zip bytes as application/octet-stream under the file
			// name doc.imfx.
			attachment.setDataHandler(new DataHandler(new ByteArrayDataSource(imfx, "application/octet-stream")));
			attachment.setFileName("doc.imfx");
			multipart.addBodyPart(attachment);
		}
		message.setContent(multipart);
		// The sent date and the append's internal date both use received, so the letter looks as
		// old as the caller says.
		message.setSentDate(received);
		// saveChanges calls updateMessageID, so the override above sets the header at this point.
		message.saveChanges();
		// Appends directly into the user's IMAP inbox with no flags set, instead of sending over
		// SMTP, so the receive date can be chosen.
		greenMail.getManagers().getImapHostManager().getInbox(greenMail.getUserManager().getUser(USER))
				.appendMessage(message, new Flags(), received);
	}

	/** Syncs all accounts as pull to refresh does, once SyncService has scheduled them; returns the letters fetched. */
	public static List<Message2> sync(AppComponent app) throws Exception {
		// Treats any RuntimeException as the account not being scheduled yet and retries 50 ms
		// apart. The failure is rethrown when i reaches 100, that is after 101 attempts, about
		// five seconds.
		for (int i = 0; ; i++) {
			try {
				// toList gathers every emitted letter and single blocks until the sync completes,
				// so the list holds all letters fetched in this pass.
				return app.getSyncManager().synchronizeAllAccounts().toList().toBlocking().single();
			} catch (RuntimeException notScheduledYet) {
				if (i == 100) throw notScheduledYet;
				Thread.sleep(50);
			}
		}
	}

	private List<Message2> stored() {
		return app.getDataManager().getAllMessages(null).toBlocking().single();
	}

	/**
	 * 60000L keeps the product in long; 10 minutes gives now minus 600000 ms.
	 */
	private static Date minutesAgo(int minutes) {
		return new Date(System.currentTimeMillis() - minutes * 60000L);
	}

	@Test
	public void backgroundSyncStoresNewLettersRefreshesTheListAndNotifies() throws Exception {
		signIn(app, false);
		// The last sync is ten minutes back, so both letters received now fall after it.
		addAccount(app, greenMail, USER, "secret", minutesAgo(10));
		// Built before any letter exists, so the list starts empty and must later refresh on its
		// own.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, app.getStartRouter().getStartIntent()).setup().get();
		RecyclerView list = main.findViewById(R.id.recycler_view);
		assertEquals(0, list.getAdapter().getItemCount());

		putLetter(greenMail, "<plain@test>", "Plain", null, new Date());
		// The envelope gives reply id R-7 and the list code 62, while the EdAction document
		// carries DocCode 82, ActionCode 93 and the numbers checked below.
		putLetter(greenMail, "<imfx@test>", "Decision", imfx("R-7", 62, "<EdAction><DocCode>82</DocCode><DocInId>5</DocInId>"
				+ "<DocInNum>UA-1</DocInNum><DocInModified>20240102</DocInModified><DocNumber>N-2</DocNumber>"
				+ "<ActionCode>93</ActionCode><ActionDate>20240102T153000</ActionDate><UserName>U</UserName>"
				+ "<OrgCode>123</OrgCode><OrgName>Org</OrgName></EdAction>"), new Date());
		// The test never calls sync itself, so the list reaching two items shows the scheduled
		// background sync ran and refreshed the adapter.
		service = Robolectric.buildService(SyncService.class).create().startCommand(0, 1);

		await(() -> list.getAdapter().getItemCount() == 2);
		// Expected mapping: ReplyID R-7 to imfx id, ActionCode 93 to action, the document's
		// DocCode 82, not the list's 62, to state, and DocInNum and DocNumber to their fields.
		Message2 letter = app.getMessageStore().findByMessageId("<imfx@test>").toBlocking().value();
		assertEquals("R-7", letter.getImfxId());
		assertEquals(93, (int) letter.getImfxAction());
		assertEquals(82, (int) letter.getImfxState());
		assertEquals("UA-1", letter.getDocInNumber());
		assertEquals("N-2", letter.getDocNumber());
		List<ServerEndpoint> groups = app.getDataManager().getMessageGroups(1, null).toBlocking().single();
		assertEquals(2, groups.size());

		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// Awaited because the notification may be posted after the list refreshes; the text counts
		// both letters.
		await(() -> shadowOf(notifications).getNotification(3) != null);
		assertEquals("2 new messages", shadowOf(notifications).getNotification(3).extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void onlyLettersSinceTheLastSyncAreFetchedAndEachMessageIdOnce() throws Exception {
		// Cutoff one minute ago, so the letter dated 60 minutes back falls before it.
		addAccount(app, greenMail, USER, "secret", minutesAgo(1));
		service = Robolectric.buildService(SyncService.class).create().startCommand(0, 1);

		putLetter(greenMail, "<old@test>", "Old", null, minutesAgo(60));
		putLetter(greenMail, "<new@test>", "New", null, new Date());
		putLetter(greenMail, "<new@test>", "New twice", null, new Date());
		// Three letters sit in the inbox but only one is fetched: Old is before the cutoff and
		// "New twice" repeats the Message-ID of New.
		assertEquals(1, sync(app).size());
		// Awaited, as the store may lag behind the sync's result.
		await(() -> stored().size() == 1);
		assertEquals("<new@test>", stored().get(0).getMessageId());

		// A letter with an id already stored is neither fetched nor stored again in a later pass.
		putLetter(greenMail, "<new@test>", "New again", null, new Date());
		assertTrue(sync(app).isEmpty());
		assertEquals(1, stored().size());
	}

	@Test
	public void accountRemovedWhileItSyncsEndsTheSyncWithoutError() throws Exception {
		addAccount(app, greenMail, USER, "secret", minutesAgo(1));
		service = Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
		// sync retries until the account is scheduled, so the direct call below cannot hit the
		// unscheduled case.
		assertTrue(sync(app).isEmpty());

		putLetter(greenMail, "<new@test>", "New", null, new Date());
		List<Throwable> errors = new ArrayList<>();
		// Errors reported through RxJavaHooks.onError are collected here instead of going to the
		// default handler.
		RxJavaHooks.setOnError(errors::add);
		try {
			SyncManager syncManager = app.getSyncManager();
			// Unschedules the account as soon as its first letter is emitted, mid-sync; the pass
			// must still complete with that one letter.
			assertEquals(1, syncManager.synchronizeAllAccounts().doOnNext(letter -> syncManager.unscheduleAccount(USER))
					.toList().toBlocking().single().size());
		} finally {
			// Reset in finally so the hook does not carry over into later tests even when the
			// assertion fails.
			RxJavaHooks.reset();
		}
		assertEquals(List.of(), errors);
	}
}
