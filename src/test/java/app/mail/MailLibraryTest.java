/*
 * Exercises the mail library against an in-process GreenMail server with SMTP and IMAP on dynamic
 * ports. Each test starts a fresh server with one user and builds an account whose IMAP and SMTP
 * HostAuth point at it. A test sends through SmtpSender or plain JavaMail, waits for delivery,
 * then searches and fetches through MailReaderImpl. The remaining tests check the model alone:
 * EmailMessage equality, HostAuth URL parsing, and the error kind reported for a wrong password.
 */
package app.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static ua.belvavex.mdmaillite.TestSupport.startGreenMail;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import app.mail.error.MailException;
import app.mail.model.Attachment;
import app.mail.model.AuthType;
import app.mail.model.ConnectionSecurity;
import app.mail.model.EmailMessage;
import app.mail.model.HostAuth;
import app.mail.model.Mailbox;
import app.mail.model.ServerMailbox;
import app.serial.StreamUtil;

public class MailLibraryTest {

	/**
	 * One string serves as the mailbox address, the GreenMail login and the account login, so the
	 * sender, the receiver and the reader all use the same mailbox.
	 */
	private static final String USER = "user@localhost";

	private GreenMail greenMail;

	/**
	 * A new server for each test keeps the mailbox empty, so a search from the test's start time
	 * finds only that test's messages.
	 */
	@Before
	public void start() {
		greenMail = startGreenMail(ServerSetupTest.SMTP_IMAP);
		greenMail.setUser(USER, USER, "secret");
	}

	@After
	public void stop() {
		greenMail.stop();
	}

	/**
	 * Points at the loopback server with no transport security and PLAIN auth. The password is a
	 * parameter so a test can pass a wrong one.
	 */
	private static HostAuth auth(HostAuth.Protocol protocol, int port, String password) {
		HostAuth auth = new HostAuth(protocol);
		auth.setHost("127.0.0.1");
		auth.setPort(port);
		auth.setConnectionSecurity(ConnectionSecurity.NONE);
		auth.setAuthType(AuthType.PLAIN);
		auth.setLogin(USER);
		auth.setPassword(password);
		return auth;
	}

	/**
	 * Both ports are read from the running server, because startGreenMail asks GreenMail for
	 * dynamic ports.
	 */
	private ServerMailbox account(String password) {
		ServerMailbox account = new ServerMailbox(USER);
		account.setIncoming(auth(HostAuth.Protocol.IMAP, greenMail.getImap().getPort(), password));
		account.setOutgoing(auth(HostAuth.Protocol.SMTP, greenMail.getSmtp().getPort(), password));
		return account;
	}

	@Test
	public void sentMessageIsFoundAndFetched() throws Exception {
		// The search lower bound is a minute before now, so the message sent next falls inside the
		// window.
		Date start = new Date(System.currentTimeMillis() - 60000);
		EmailMessage out = new EmailMessage();
		out.setSender(new Mailbox(USER, "User"));
		out.setReceivers(Collections.singletonList(new Mailbox(USER)));
		out.setSubject("Invoice");
		out.setText("<p>Body</p>");
		out.setAttachments(Collections.singletonList(new Attachment("invoice.html", "text/html", "<p>Bill</p>")));
		SmtpSender sender = new SmtpSender(account("secret"));
		sender.send(out);
		sender.close();
		// Delivery to the IMAP store completes asynchronously. Waiting up to 5000 ms for one
		// message keeps the search below from running too early.
		assertTrue(greenMail.waitForIncomingEmail(5000, 1));

		MailReaderImpl reader = new MailReaderImpl(account("secret"));
		List<EmailMessage> found = reader.newSearch().receivedSince(start).get();
		assertEquals(1, found.size());
		EmailMessage in = reader.fetchMessage(found.get(0));
		reader.close();
		assertEquals("Invoice", in.getSubject());
		assertEquals(new Mailbox(USER, "User"), in.getSender());
		// The fetched body is trimmed before comparing, so whitespace around it does not count.
		assertEquals("<p>Body</p>", in.getText().trim());
		assertEquals("invoice.html", in.getAttachments().get(0).getName());
		// The attachment text is plain ASCII, so decoding its bytes as Cp1251 yields the same
		// string as any ASCII-compatible charset.
		assertEquals("<p>Bill</p>", new String(StreamUtil.readAll(in.getAttachments().get(0).getInputStream()), "Cp1251"));
	}

	@Test
	public void fileAttachmentIsSentAndFetchedAfterADisconnect() throws Exception {
		Date start = new Date(System.currentTimeMillis() - 60000);
		// This attachment has null inline content and takes its bytes from a temporary file
		// through setFilePath.
		File file = File.createTempFile("data", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "Data".getBytes("UTF-8"));
		Attachment data = new Attachment("data.txt", "text/plain", null);
		data.setFilePath(file.getPath());
		EmailMessage out = new EmailMessage();
		out.setSender(new Mailbox(USER));
		out.setReceivers(Collections.singletonList(new Mailbox(USER)));
		out.setSubject("Data");
		out.setText("<p>Body</p>");
		out.setAttachments(Collections.singletonList(data));
		new SmtpSender(account("secret")).send(out);
		assertTrue(greenMail.waitForIncomingEmail(5000, 1));

		MailReaderImpl reader = new MailReaderImpl(account("secret"));
		List<EmailMessage> found = reader.newSearch().receivedSince(start).get();
		// The reader is disconnected between the search and the fetch, so fetchMessage is checked
		// on a message found over an earlier connection.
		reader.disconnect();
		EmailMessage in = reader.fetchMessage(found.get(0));
		assertEquals("Data", new String(StreamUtil.readAll(in.getAttachments().get(0).getInputStream()), "UTF-8"));
		// After close, isClosed must report true.
		reader.close();
		assertTrue(reader.isClosed());
	}

	@Test
	public void messageWithoutRecipientsIsFound() throws Exception {
		Date start = new Date(System.currentTimeMillis() - 60000);
		// JavaMail is used directly here so the message gets a From header and no To or Cc header.
		Properties props = new Properties();
		props.setProperty("mail.smtp.host", "127.0.0.1");
		props.setProperty("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
		MimeMessage bccOnly = new MimeMessage(Session.getInstance(props));
		bccOnly.setFrom(new InternetAddress(USER));
		bccOnly.setSubject("Bcc");
		bccOnly.setText("Text");
		// Passing the addresses to Transport.send makes them SMTP envelope recipients only, so the
		// delivered message has no recipient headers.
		Transport.send(bccOnly, InternetAddress.parse(USER));
		assertTrue(greenMail.waitForIncomingEmail(5000, 1));

		MailReaderImpl reader = new MailReaderImpl(account("secret"));
		List<EmailMessage> found = reader.newSearch().receivedSince(start).get();
		reader.close();
		assertEquals("Bcc", found.get(0).getSubject());
		// A message without recipient headers yields an empty receiver list, not null.
		assertTrue(found.get(0).getReceivers().isEmpty());
	}

	@Test
	public void messagesWithOneIdAndTwoSubjectsAreNotEqual() {
		// Both messages share one id but differ in subject, so equals must compare more than the
		// id.
		EmailMessage a = new EmailMessage();
		a.setId("1@example.com");
		a.setSubject("A");
		EmailMessage b = new EmailMessage();
		b.setId("1@example.com");
		b.setSubject("B");
		assertFalse(a.equals(b));
	}

	@Test
	public void urlSchemesNameTheirSecurity() {
		// A "+tls" scheme gives STARTTLS_REQUIRED and keeps the explicit port 587. A bare scheme
		// gives NONE, and "+ssl" gives SSL_TLS_REQUIRED.
		HostAuth tls = new HostAuth("smtp+tls://smtp.example.com:587");
		assertEquals(ConnectionSecurity.STARTTLS_REQUIRED, tls.getConnectionSecurity());
		assertEquals(587, tls.getPort());
		assertEquals(ConnectionSecurity.NONE, new HostAuth("imap://imap.example.com").getConnectionSecurity());
		assertEquals(ConnectionSecurity.SSL_TLS_REQUIRED, new HostAuth("imap+ssl://imap.example.com").getConnectionSecurity());
	}

	@Test
	public void wrongPasswordIsAnAuthenticationError() throws Exception {
		// With the wrong password, connect must throw a MailException whose hasAuthError is true.
		// Reaching fail() means the server accepted the login.
		try {
			new MailReaderImpl(account("wrong")).connect();
			fail();
		} catch (MailException e) {
			assertTrue(e.hasAuthError());
		}
	}
}
