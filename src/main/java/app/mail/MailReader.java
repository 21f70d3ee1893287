package app.mail;

import java.util.Date;
import java.util.List;

import app.mail.error.MailException;
import app.mail.model.EmailMessage;

/**
 * Incoming mail access. Messages returned by a search can be passed back to fetchMessage to load
 * their body and attachments.
 */
public interface MailReader {

	/**
	 * Open incoming connection
	 * @throws MailException
	 */
	void connect() throws MailException;

	/**
	 * Close current connection
	 * @throws MailException
	 */
	void disconnect() throws MailException;

	/**
	 * Get full message with attachments
	 * @throws MailException
	 */
	EmailMessage fetchMessage(EmailMessage email) throws MailException;

	/**
	 * Close all resources after make fetch
	 * @throws MailException
	 */
	void close() throws MailException;

	/**
	 * Create a new search request on mail server.
	 * @throws MailException
	 */
	SearchBuilder newSearch() throws MailException;
	
	/**
	 * @return true if MailReader was closed
	 */
	boolean isClosed() throws MailException;


	/**
	 * Each criterion method adds to the query and returns the same builder; get() sends the
	 * combined query.
	 */
	public static interface SearchBuilder {
		/**
		 * Set receive date of message in range (date, now).
		 */
		SearchBuilder receivedSince(Date date);

		/**
		 * Send search request
		 * @throws MailException
		 */
		List<EmailMessage> get() throws MailException;
	}

}
