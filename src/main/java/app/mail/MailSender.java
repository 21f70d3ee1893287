package app.mail;

import app.mail.error.MailException;
import app.mail.model.EmailMessage;

/**
 * Lifecycle: connect, then any number of send calls, then close.
 */
public interface MailSender {
	/**
	 * Open send session if required
	 * @throws MailException
	 */
	void connect() throws MailException;
	
	/**
	 * Send prepared message, on error throws exception
	 * @throws MailException
	 */
	void send(EmailMessage msg) throws MailException;
	
	/**
	 * Close connection
	 * @throws MailException
	 */
	void close() throws MailException;
	
}
