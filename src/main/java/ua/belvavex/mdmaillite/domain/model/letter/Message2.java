/*
 * Wraps a mail-library EmailMessage and adds app-side state: loaded, starred and attachment flags,
 * a uid, a received time, an account key, display text, and imfx and document fields. Folder, id,
 * read flag, dates, sender, recipients, subject and text are delegated to the wrapped message.
 * setContent or the EmailMessage constructor must therefore run before those accessors. After the
 * no-arg constructor they throw NullPointerException, except getMessageId, which returns null.
 * Attachments are converted into this package's Attachment type as they are added.
 */
package ua.belvavex.mdmaillite.domain.model.letter;

import android.os.Build;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import app.mail.model.EmailMessage;
import app.mail.model.Mailbox;

public class Message2 {
	private List<Attachment> attachments = new ArrayList<>();
	private boolean loaded = false;
	private boolean starred = false;
	private boolean hasAttachment = false;
	/**
	 * Defaults to the object's creation time in epoch millis, independent of the wrapped message's
	 * receive date.
	 */
	private long receivedTime = new Date().getTime();
	private long uid;
	private String displayText;
	private String imfxId;
	private String docInNumber;
	private String docNumber;
	private int imfxAction;
	private long accountKey;
	private int imfxState;
	/**
	 * Null after the no-arg constructor until setContent is called.
	 */
	private EmailMessage content;

	public Message2() {
	}

	public void setHasAttachment(boolean hasAttachment) {
		this.hasAttachment = hasAttachment;
	}

	public void setStarred(boolean starred) {
		this.starred = starred;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public void setFolder(String folder) {
		content.setFolder(folder);
	}

	public void setImfxAction(int imfxAction) {
		this.imfxAction = imfxAction;
	}

	public void setDocInNumber(String docInNumber) {
		this.docInNumber = docInNumber;
	}

	public void setDocNumber(String docNumber) {
		this.docNumber = docNumber;
	}

	public void setImfxId(String imfxId) {
		this.imfxId = imfxId;
	}

	public void setImfxState(int imfxState) {
		this.imfxState = imfxState;
	}

	public void setMessageId(String messageId) {
		content.setId(messageId);
	}

	public void setRead(boolean read) {
		content.setRead(read);
	}

	public void setReceiveDate(Date receiveDate) {
		content.setReceiveDate(receiveDate);
	}

	public void setRecipients(List<Mailbox> recipients) {
		content.setReceivers(recipients);
	}

	public void setFromAddress(Mailbox from) {
		content.setSender(from);
	}

	public void setSentDate(Date sentDate) {
		content.setSentDate(sentDate);
	}

	public void setSubject(String subject) {
		content.setSubject(subject);
	}

	public void setText(String text) {
		content.setText(text);
	}

	public void setReceivedTime(long receivedTime) {
		this.receivedTime = receivedTime;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	/**
	 * Reads the part's whole stream right away. If that throws IOException, it propagates and
	 * nothing is added. A null part still adds an Attachment whose fields are all defaults.
	 */
	public void addAttachment(app.mail.model.Attachment part) throws IOException {
		attachments.add(new Attachment(part));
	}

	public long getAccountKey() {
		return accountKey;
	}

	public void setAccountKey(long accountKey) {
		this.accountKey = accountKey;
	}

	/**
	 * Returns the live list, so callers that change it change this message's attachments.
	 */
	public List<Attachment> getAttachments() {
		return attachments;
	}

	public String getDisplayText() {
		return displayText;
	}

	public String getFolder() {
		return content.getFolder();
	}

	/**
	 * Boxes the stored int, so the result is never null; an unset action reads as 0.
	 */
	public Integer getImfxAction() {
		return imfxAction;
	}

	public String getDocInNumber() {
		return docInNumber;
	}

	public String getDocNumber() {
		return docNumber;
	}

	public String getImfxId() {
		return imfxId;
	}

	public Integer getImfxState() {
		return imfxState;
	}

	public String getMessageId() {
		return content == null ? null : content.getId();
	}

	public Date getReceiveDate() {
		return content.getReceiveDate();
	}

	public List<Mailbox> getRecipients() {
		return content.getReceivers();
	}

	public Mailbox getFromAddress() {
		return content.getSender();
	}

	public Date getSentDate() {
		return content.getSentDate();
	}

	public String getSubject() {
		return content.getSubject();
	}

	public String getText() {
		return content.getText();
	}

	public long getReceivedTime() {
		return receivedTime;
	}

	public long getUid() {
		return uid;
	}

	public boolean hasAttachment() {
		return hasAttachment;
	}

	public boolean isStarred() {
		return starred;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public boolean isRead() {
		return content.isRead();
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	public void setContent(EmailMessage content) {
		this.content = content;
	}

	public Message2(EmailMessage message) {
		content = message;
	}

	/**
	 * Two messages match when their uids are equal and their wrapped contents are equal by
	 * EmailMessage.equals.
	 */
	@Override public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Message2 message = (Message2) o;
		if (uid != message.uid) return false;
		// Objects.equals exists only from API 19 (KitKat), so the content comparison is guarded by
		// this SDK check. It treats two null contents as equal.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return Objects.equals(content, message.content);
		}
		return false;
	}

	@Override public int hashCode() {
		// Folds the 64-bit uid into 32 bits by XOR of its halves, as Long.hashCode does. For
		// example, uid 5 gives 5, then 31 * 5 + the content's hash.
		int result = (int) (uid ^ (uid >>> 32));
		result = 31 * result + (content != null ? content.hashCode() : 0);
		return result;
	}
}
