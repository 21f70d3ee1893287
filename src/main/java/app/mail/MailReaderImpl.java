/*
 * Reads mail from the incoming server in the account settings through JavaMail. The constructor
 * creates one Store; the first folder access connects it, and folders are opened read-only and
 * cached by name. Searches made with the inner builder return EmailMessage summaries. Each summary
 * is mapped to its server Message, so fetchMessage can later re-parse that message into text and
 * attachments. disconnect closes the cached folders and clears both caches, while close drops the
 * Store, after which folder access fails with a MailException wrapping an IllegalStateException.
 */
package app.mail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.mail.Address;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.NoSuchProviderException;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.MimeMessage;
import javax.mail.search.AndTerm;
import javax.mail.search.ComparisonTerm;
import javax.mail.search.MessageIDTerm;
import javax.mail.search.OrTerm;
import javax.mail.search.ReceivedDateTerm;
import javax.mail.search.SearchTerm;
import javax.mail.util.SharedByteArrayInputStream;

import app.mail.address.MailAddresses;
import app.mail.error.MailException;
import app.mail.filter.DateFilter;
import app.mail.filter.MessageFilter;
import app.mail.model.Attachment;
import app.mail.model.EmailMessage;
import app.mail.model.HostAuth;
import app.mail.model.Mailbox;
import app.mail.model.ServerMailbox;

public class MailReaderImpl implements MailReader {
	private final ServerMailbox settings;

	/**
	 * Zero means createSession leaves the session timeout alone; a non-zero value is cut to whole
	 * seconds, e.g. 2500 becomes 2.
	 */
	private long timeoutMillis;
	/**
	 * Set to null only by close, and isClosed reports closed exactly when it is null.
	 */
	private Store store;

	/**
	 * Maps each summary built by toEntries to its server Message; a key that misses here makes
	 * findMessage search the folder by Message-ID instead.
	 */
	private Map<EmailMessage, Message> messageCache = new HashMap<EmailMessage, Message>();
	/**
	 * Keyed by the exact folder name passed to openFolder; entries stay until disconnect or until
	 * openFolder finds the folder closed.
	 */
	private Map<String, Folder> folderCache = new HashMap<String, Folder>();
	
	/**
	 * Set by openConnection and reset only by close, so disconnect leaves the store connected.
	 */
	private boolean connected;

	
	/**
	 * Collects server-side search terms and matching client-side filters. Of these setters only
	 * receivedSince is shown; skip starts at 0 and limit and folderName at null, which get reads
	 * as no skip, no limit and the inbox.
	 */
	private class SearchBuilderImpl implements SearchBuilder {

		private final List<MessageFilter> filters = new ArrayList<MessageFilter>();
		private final List<SearchTerm> terms = new ArrayList<SearchTerm>();
		private final List<SearchTerm> orTerms = new ArrayList<SearchTerm>();
		
		private int skip;
		private Integer limit;
		private String folderName;
		
		/**
		 * A message passes only if every filter matches, so an empty filter list accepts
		 * everything.
		 */
		private boolean matchesFilters(Message m) throws Exception {
			for (MessageFilter f : filters) {
				if (!f.matches(m)) return false;
			}
			return true ;
		}
		
		private Message[] applyFilters(Message[] msgs) throws Exception {
			List<Message> res = new ArrayList<Message>();
			for (Message m : msgs) {
				if (matchesFilters(m)) {
					res.add(m);
				}
			}
			return res.toArray(new Message[res.size()]);
		}
		
		@Override
		public SearchBuilder receivedSince(Date date) {
			// The same date goes in twice: as a server term, and as a local filter that still
			// applies on POP3, where the term is never sent.
			filters.add(new DateFilter(date));
			terms.add(MailReaderImpl.this.receivedSince(date));
			return this;
		}
		
		@Override
		public List<EmailMessage> get() throws MailException {
			try {
				// A limit of 0 returns before any folder is opened or connection made.
				if (limit != null && limit == 0) {
					return Collections.emptyList();
				}
				Folder f = folderName == null ? openInbox() : openFolder(folderName);
				
				if (!orTerms.isEmpty()) {
					// The alternatives become one OR clause inside the AND built below.
					terms.add(new OrTerm(orTerms.toArray(new SearchTerm[orTerms.size()])));
				}
				Message[] msgs = null;
				// POP3 has no server-side search, so the range is fetched and filtered locally
				if (!terms.isEmpty() && !settings.getIncoming().getProtocol().equals(HostAuth.Protocol.POP3)) {
					msgs = f.search(new AndTerm(terms.toArray(new SearchTerm[terms.size()])));	
				}
				else {
					msgs = fetchRange(limit, skip, f);
				}
				if (!filters.isEmpty()) {
					msgs = applyFilters(msgs);
				}
				
				if (terms.isEmpty()) {
					return toEntries(msgs);
				}
				else {
					// Takes the last entries in server order, leaving out skip of them at the end.
					// With 10 messages, skip 2 and limit 3: to = min(10, 8) = 8 and from = max(8 -
					// 3, 0) = 5, so indices 5 to 7 are kept.
					if (limit == null) limit = msgs.length;
					int to = Math.min(msgs.length, msgs.length - skip);					
					int from = Math.max(to - limit, 0);					
					
					return toEntries(Arrays.copyOfRange(msgs, from, to));					
				}
			}
			catch (MailException me) {
				// Rethrown as is, so the broader catch below does not wrap it a second time.
				throw me;
			}
			catch (Exception e) {
				throw new MailException(e);
			}
		}
	}

	
	
	/**
	 * Only creates the Store; the connection opens on the first connect call or folder access.
	 */
	public MailReaderImpl(ServerMailbox settings) throws MailException {
		this.settings = settings;
		this.store = createStore();
	}

	private Folder openFolder(String folderName) throws MailException {
		try {
			// Runs before any connect attempt, so a closed reader fails at once; the catch below
			// wraps its IllegalStateException in a MailException.
			checkOpen();	
			if (needsConnect()) {
				openConnection();
			}

			Folder result = folderCache.get(folderName);
			if (result == null) {
				result = openNewFolder(folderName);
			}
			else if (!result.isOpen()) {  // cached folder was closed meanwhile
				folderCache.remove(folderName);
				result = openNewFolder(folderName);
			}
			return result;
		}
		catch (MailException e) {
			throw e;
		}
		catch (Exception e) {
			throw new MailException(e);
		}
	}
	
	
	/**
	 * Writes the whole message to bytes and parses that into a new MimeMessage, so content is read
	 * from the in-memory copy. The MIME type of the source message chooses the branch: text sets
	 * the body, multipart/alternative picks one text part, and other multiparts split into body
	 * and attachments. The attachment list goes on the target first, so plain text messages end up
	 * with an empty list.
	 */
	private void fillBody(Message msg, EmailMessage target) throws Exception {
		// re-parse a full copy of the message
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		msg.writeTo(baos); 
		baos.close();
		
		ByteArrayInputStream is = new SharedByteArrayInputStream(baos.toByteArray());
		MimeMessage imsg = new MimeMessage(createSession(), is);
		is.close();
		
		Object content = imsg.getContent();

		List<Attachment> attachments = new ArrayList<Attachment>();
		target.setAttachments(attachments);

		if (msg.isMimeType("text/*")) {
			target.setText((String) content);
			return;
		}

		// A text/plain part is kept only as a fallback, and the first non-null text/html part
		// replaces it and stops the loop. For parts [plain, html] the HTML text is used.
		if (msg.isMimeType("multipart/alternative")) {
			Multipart mp = (Multipart) content;
			String text = null;
			for (int i = 0; i < mp.getCount(); i++) {
				Part bp = mp.getBodyPart(i);
				if (bp.isMimeType("text/plain")) {
					if (text == null) text = (String) bp.getContent();
				} else if (bp.isMimeType("text/html")) {
					String s = (String) bp.getContent();
					if (s != null) {
						text = s;
						break;
					}
				} else {
					System.out.println(bp.getContentType());
				}
			}
			target.setText(text);
			return;
		}

		if (msg.isMimeType("multipart/*")) {
			Multipart mp = (Multipart) content;
			for (int i = 0; i < mp.getCount(); i++) {
				Part bodyPart = mp.getBodyPart(i);
				String disp = bodyPart.getDisposition();

				// Only part 0 can be the body, and only when it has no disposition or an inline
				// one and is text/plain or text/html; every other part goes to collectAttachments,
				// which may still set the text.
				if (i == 0 && (disp == null || disp.equalsIgnoreCase(Part.INLINE)) && 
						(bodyPart.isMimeType("text/plain") || bodyPart.isMimeType("text/html"))) {
					target.setText((String) bodyPart.getContent());
				} else {
					attachments.addAll(collectAttachments(bodyPart, target));
				}
			}
		}
	}
	

	/**
	 * Open connection for current settings.
	 * @throws MessagingException
	 */
	private void openConnection() throws MessagingException {
		store.connect(settings.getIncoming().getHost(), settings.getIncoming().getPort(), 
					settings.getIncoming().getLogin(), settings.getIncoming().getPassword());
		connected = true;
	}

	private Mailbox toContact(Address a) {
		return MailAddresses.parseAddress(a.toString());
	}

	
	/**
	 * Walks the array from last to first, so the list comes out in reverse server order. Each
	 * summary is also cached against its Message for a later fetch.
	 */
	private List<EmailMessage> toEntries(Message[] msgs) throws MessagingException {
		List<EmailMessage> result = new ArrayList<EmailMessage>(msgs.length);
		for (int i = msgs.length - 1; i >= 0; i--) {
			Message msg = msgs[i];
			EmailMessage em = new EmailMessage();
			
			if (msg.getHeader("Message-ID") != null) {  // single message ID assumed
				// Only the first Message-ID header value is used.
				em.setId(msg.getHeader("Message-ID")[0]);
			}
			else {
				// Without a Message-ID the id is a random number below 999999 followed by "@java".
				em.setId(String.valueOf(new Random().nextInt(999999)) + "@java");
			}
			// from javamail api: The RFC2047-decoded subject header.
			if (msg.getSubject() != null) em.setSubject(msg.getSubject().trim());  
			em.setReceiveDate(msg.getReceivedDate());
			em.setSentDate(msg.getSentDate());
			em.setSender(toContact(msg.getFrom()[0]));
			// The folder's full name is stored so that loadMessage and findById can reopen it
			// later.
			em.setFolder(msg.getFolder().getFullName());
			em.setReceivers(toContacts(msg.getAllRecipients()));
			em.setRead(msg.isSet(Flags.Flag.SEEN));
			result.add(em);
			this.messageCache.put(em, msg);
		}
		return result;
	}
	
	private SearchTerm receivedSince(Date date) {
		// GE makes the bound inclusive: a message received exactly at date matches.
		return new ReceivedDateTerm(ComparisonTerm.GE, date);
	}
	
	private List<Attachment> collectAttachments(Part bodyPart, EmailMessage target) throws Exception {
		List<Attachment> attachments = new ArrayList<Attachment>();

		Object content = bodyPart.getContent();
		if (bodyPart.isMimeType("multipart/*") || bodyPart.isMimeType("message/*")) {
			if (bodyPart.isMimeType("multipart/*")) {
				Multipart mp = (Multipart) content;
				for (int i = 0; i < mp.getCount(); i++) {
					attachments.addAll(collectAttachments(mp.getBodyPart(i), target));
				}
			}
			return attachments;
		} 
		else if (bodyPart.isMimeType("text/*") && target.getText() == null) {
			target.setText((String) content);
			return new ArrayList<Attachment>();
		}
		else if (Part.ATTACHMENT.equalsIgnoreCase(bodyPart.getDisposition()) || MailAddresses.isNotBlank(bodyPart.getFileName())) {
			Attachment attach = new Attachment(bodyPart.getFileName(), bodyPart.getInputStream());
			// JavaMail's getSize returns -1 when the size can't be determined, so this value can
			// be -1.
			attach.setFileSize(bodyPart.getSize());
			attach.setMimeType(bodyPart.getContentType());
			attachments.add(attach);
			return attachments;
		} 
		else {
			return new ArrayList<Attachment>();
		}
	}

	private List<Mailbox> toContacts(Address[] a) {
		List<Mailbox> contacts = new ArrayList<Mailbox>();
		// A message with no To, Cc or Bcc has no recipients at all.
		if (a == null) return contacts;
		for (Address add : a) {
			contacts.add(toContact(add));
		}
		return contacts;
	}


	private Message findMessage(EmailMessage input) throws MailException {
		Message msg = messageCache.get(input);
		// Returns null when the cache misses and the search finds no message with that id.
		return msg == null ? findById(input.getId(), input.getFolder()) : msg;
	}
	
	/**
	 * Message numbers start at 1 and count up toward the newest. With 10 messages, skip 2 and
	 * limit 3: openTo = 8 and openFrom = max(8 - 3 + 1, 1) = 6, giving messages 6 to 8.
	 */
	private Message[] fetchRange(Integer limit, int skip, Folder folder) throws MessagingException {
		int msgCount = folder.getMessageCount();
		    
	    Integer lim = limit == null ? msgCount : limit;

        int openTo = Math.min(msgCount, msgCount - skip);     // do not skip more than exists
	    int openFrom = Math.max(openTo - lim + 1, 1);         // do not point to negative msg. number

	    if (openFrom == 0 && openTo == 0) return new Message[0];
	    return folder.getMessages(openFrom, openTo);
	}
	
	private Session createSession() {
		HostAuth auth = settings.getIncoming();
		// setTimeout writes into the incoming HostAuth held by settings, so the value stays on
		// that object for later sessions too.
		if (timeoutMillis != 0) {
			System.out.println("mdmail.timeout:" + timeoutMillis);
			auth.setTimeout((int)(timeoutMillis / 1000));
		}
		// Session.getInstance gives a new session built from these properties, not the shared
		// default one.
		return Session.getInstance(auth.toProperties());
	}
	
	private Store createStore() throws MailException {
		try {
			HostAuth auth = settings.getIncoming();
			Session session = createSession();
			// The store type comes from the configured protocol name, and an unknown provider
			// surfaces as a MailException.
			return session.getStore(auth.getProtocolName());
		} catch (NoSuchProviderException e) {
			throw new MailException(e);
		}
	}
	
	private boolean needsConnect() {
		return !connected;
	}

	private Message findById(String id, String folderName) throws MailException {		
		MessageIDTerm term = new MessageIDTerm(id);
		 
		try {
			Folder folder = openFolder(folderName);
			// Searches the folder on the server by Message-ID and returns the first match, or null
			// if there is none.
			Message[] msgs = folder.search(term);
			if (msgs.length == 0 ) return null;
			return msgs[0];
		}
		catch (MailException e) {
			throw e;
		}
		catch (Exception e) {
			throw new MailException(e);
		}
	}	
	
	private void checkOpen() throws MailException {
		if (isClosed()) {
			throw new IllegalStateException("Session was closed.");
		}
	}
	
	private Folder openNewFolder(String name) throws MessagingException {
		Folder result = store.getFolder(name);
		// Opened read-only and cached here; disconnect is what closes it.
		result.open(Folder.READ_ONLY);
		folderCache.put(name, result);
		return result;
	}
	
	private Folder openInbox() throws MailException {
		return openFolder("INBOX");
	}
	
	

	// Public methods
	
	
	public EmailMessage loadMessage(EmailMessage input, boolean updateBody) throws MailException {
		try {
			 
			// Opening the folder first makes sure the store is connected before findMessage needs
			// it. The input object is filled in place and returned.
			openFolder(input.getFolder());
			Message msg = findMessage(input);
			fillBody(msg, input);
			
			return input;
		} 
		catch (MailException e) {
			throw e;
		}
		catch (Exception e) {
			throw new MailException(e);
		}
	}

	@Override
	public void connect() throws MailException {
		if (needsConnect()) {
			try {
				openConnection();
			}
			catch (Exception e) {
				throw new MailException(e);
			}
		}

	}

	@Override
	public void disconnect() throws MailException {
		try {
			for (Folder f : folderCache.values()) {
				// close(false) closes each folder without expunging. The store stays connected, so
				// a later openFolder opens new folders without logging in again.
				f.close(false);
			}
		} 
		catch (MessagingException e) {
			throw new MailException(e);
		}
		folderCache.clear();
		// Cached messages belong to the folders just closed; a later fetch finds them again by id.
		messageCache.clear();
	}
	
	@Override
	public EmailMessage fetchMessage(EmailMessage entry) throws MailException {
		loadMessage(entry, true);
		return entry;
	}

	@Override
	public void close() throws MailException {
		try {
			// With store null, checkOpen rejects all later folder access, so a closed reader can't
			// be used again.
			if (store != null) store.close();
			store = null;
			connected = false;
		}
		catch (MessagingException e) {
			throw new MailException(e);
		}
		messageCache.clear();
	}

	@Override
	public SearchBuilder newSearch() throws MailException {
		return new SearchBuilderImpl();
	}

	@Override
	public boolean isClosed() throws MailException {
		return store == null;
	}

}
