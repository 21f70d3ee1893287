/*
 * Sends EmailMessage objects through the outgoing server in the account settings. The constructor
 * builds a dedicated Session and Transport from the outgoing HostAuth, and connect, or the first
 * send, logs in. Each send builds a MIME multipart message: an HTML body part, then one part per
 * attachment. close shuts the transport and nulls both the transport and the session, after which
 * send fails with a MailException wrapping an IllegalStateException.
 */
package app.mail;

import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import app.mail.error.MailException;
import app.mail.model.Attachment;
import app.mail.model.EmailMessage;
import app.mail.model.HostAuth;
import app.mail.model.Mailbox;
import app.mail.model.ServerMailbox;

public class SmtpSender implements MailSender {

	private ServerMailbox settings;
	private Transport transport;
	/**
	 * Set once openConnection succeeds; close does not reset it.
	 */
	private boolean connected;
	private Session session;
	
	public SmtpSender(ServerMailbox settings) throws MailException {
		this.settings = settings;
		HostAuth auth = settings.getOutgoing();
		// A session of its own, so each account's properties take effect.
		session = Session.getInstance(auth.toProperties());

		try {
			transport = session.getTransport(auth.getProtocolName());
		} catch (NoSuchProviderException e) {
			throw new MailException(e);
		}
	}
	
	private void checkOpen() {
		if (transport == null || session == null) {
			throw new IllegalStateException("Session was closed.");
		}
	}

	private void openConnection() throws MessagingException {
		transport.connect(settings.getOutgoing().getHost(), settings.getOutgoing().getPort(), 
				settings.getOutgoing().getLogin(), settings.getOutgoing().getPassword());
		
		connected = true;
	}

	/**
	 * The sender's display name goes into From, which is why UnsupportedEncodingException can
	 * arise. All receivers go in To. The body is always the first part, as UTF-8 HTML. An
	 * attachment typed text/html is set directly as Cp1251 HTML content, and any other attachment
	 * is sent through a DataHandler over its data source.
	 */
	private Message buildMessage(EmailMessage m, Session session) throws MessagingException, UnsupportedEncodingException {
		MimeMessage  message = new MimeMessage (session);
		message.setFrom(new InternetAddress(m.getSender().getEmail(), m.getSender().getName()));
		message.setRecipients(Message.RecipientType.TO, toAddresses(m.getReceivers()));
		message.setSubject(m.getSubject());

		Multipart multipart = new MimeMultipart();
		
		MimeBodyPart text = new MimeBodyPart();
		text.setContent(m.getText(), "text/html; charset=UTF-8");

		
		multipart.addBodyPart(text);
		
		for (Attachment attachment: m.getAttachments()) {
			MimeBodyPart mimeBodyPart = new MimeBodyPart();
			if (attachment.getMimeType().equals("text/html")) {
				mimeBodyPart.setContent(attachment.getContent(), "text/html; charset=Cp1251");				
			}
			else {
				mimeBodyPart.setDataHandler(new DataHandler(attachment.getDataSource()));
			}
			mimeBodyPart.setFileName(attachment.getName());
			multipart.addBodyPart(mimeBodyPart);
		}
		
		message.setContent(multipart);
		return message;
	}	

	/**
	 * Only each mailbox's email is used, so receiver names are dropped; the array keeps the list's
	 * size and order.
	 */
	private Address[] toAddresses(List<Mailbox> receivers) throws AddressException {
		Address[] res = new Address[receivers.size()];
		int i = 0;
		for (Mailbox m : receivers) {
			res[i++] = new InternetAddress(m.getEmail());
		}
		return res;
	}
	
	private boolean isConnected() {
		return connected;
	}


	@Override
	public void connect() throws MailException {
		if (!isConnected()) {
			try {
				openConnection();
			}
			catch (Exception e) {
				throw new MailException(e);
			}
		}
	}


	@Override
	public void send(EmailMessage m) throws MailException {
		try {
			checkOpen();
			if (!isConnected()) openConnection();
			Message message = buildMessage(m, session);
			// The recipients passed are those of the built message, which are the To addresses set
			// in buildMessage.
			transport.sendMessage(message, message.getAllRecipients());
		}
		catch (Exception e) {
			throw new MailException(e);
		}
	}


	@Override
	public void close() throws MailException {
		try {
			// If the transport close throws, the fields are not nulled and the sender still counts
			// as open.
			transport.close();
		} catch (MessagingException e) {
			throw new MailException(e);
		}
		transport = null;
		session = null;
	}

}
