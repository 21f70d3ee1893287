package app.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static ua.belvavex.mdmaillite.TestSupport.startGreenMail;

import java.util.Collections;
import java.util.Date;
import java.util.List;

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

	private static final String USER = "user@localhost";

	private GreenMail greenMail;

	@Before
	public void start() {
		greenMail = startGreenMail(ServerSetupTest.SMTP_IMAP);
		greenMail.setUser(USER, USER, "secret");
	}

	@After
	public void stop() {
		greenMail.stop();
	}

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

	private ServerMailbox account(String password) {
		ServerMailbox account = new ServerMailbox(USER);
		account.setIncoming(auth(HostAuth.Protocol.IMAP, greenMail.getImap().getPort(), password));
		account.setOutgoing(auth(HostAuth.Protocol.SMTP, greenMail.getSmtp().getPort(), password));
		return account;
	}

	@Test
	public void sentMessageIsFoundAndFetched() throws Exception {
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
		assertTrue(greenMail.waitForIncomingEmail(5000, 1));

		MailReaderImpl reader = new MailReaderImpl(account("secret"));
		List<EmailMessage> found = reader.newSearch().receivedSince(start).get();
		assertEquals(1, found.size());
		EmailMessage in = reader.fetchMessage(found.get(0));
		reader.close();
		assertEquals("Invoice", in.getSubject());
		assertEquals(new Mailbox(USER, "User"), in.getSender());
		assertEquals("<p>Body</p>", in.getText().trim());
		assertEquals("invoice.html", in.getAttachments().get(0).getName());
		assertEquals("<p>Bill</p>", new String(StreamUtil.readAll(in.getAttachments().get(0).getInputStream()), "Cp1251"));
	}

	@Test
	public void wrongPasswordIsAnAuthenticationError() throws Exception {
		try {
			new MailReaderImpl(account("wrong")).connect();
			fail();
		} catch (MailException e) {
			assertTrue(e.hasAuthError());
		}
	}
}
