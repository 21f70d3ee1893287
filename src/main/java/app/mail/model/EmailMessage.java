/*
 * Mutable holder for one mail message's headers, body text, attachments, folder and read flag,
 * filled through setters. Identity rests only on id and subject, so two instances from different
 * folders or with different text are equal if those two fields match.
 */
package app.mail.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EmailMessage {

    /**
     * Starts as an empty list, so the getter returns null only if a setter passed null. The setter
     * stores the caller's list itself, and the getter returns that live list.
     */
    private List<Attachment> attachments = new ArrayList<>();

    private String folder;

    private String id;

    /**
     * Defaults to true, so a message is treated as read unless setRead(false) is called.
     */
    private boolean read = true;

    private Date receiveDate;

    /**
     * Follows the same live-list rule as attachments.
     */
    private List<Mailbox> receivers = new ArrayList<Mailbox>();

    private Mailbox sender;

    private Date sentDate;

    private String subject;

    private String text;

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public String getFolder() {
        return folder;
    }

    public String getId() {
        return id;
    }

    public Date getReceiveDate() {
        return receiveDate;
    }

    public List<Mailbox> getReceivers() {
        return receivers;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses an exact class check, so an instance of a subclass never equals a plain
        // EmailMessage.
        if (o == null || EmailMessage.class != o.getClass()) return false;

        EmailMessage that = (EmailMessage) o;

        // Both id and subject are compared, as in hashCode.
        return (id != null ? id.equals(that.id) : that.id == null) && (subject != null ? subject.equals(that.subject)
                : that.subject == null);
    }

    public Mailbox getSender() {
        return sender;
    }

    public Date getSentDate() {
        return sentDate;
    }

    public String getSubject() {
        return subject;
    }

    @Override
    public int hashCode() {
        // Null fields contribute 0; for example, a null id and a null subject give 31*0+0 = 0,
        // which matches equals treating two nulls as equal.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (subject != null ? subject.hashCode() : 0);

        return result;
    }

    public String getText() {
        return text;
    }

    public boolean isRead() {
        return read;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setReceiveDate(Date receiveDate) {
        this.receiveDate = receiveDate;
    }

    public void setReceivers(List<Mailbox> receivers) {
        this.receivers = receivers;
    }

    public void setSender(Mailbox sender) {
        this.sender = sender;
    }

    public void setSentDate(Date sentDate) {
        this.sentDate = sentDate;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "EmailMessage{" +
                "id='" + id + '\'' +
                ", subject='" + subject + '\'' +
                ", text='" + text + '\'' +
                ", sender=" + sender +
                ", receivers=" + receivers +
                ", sentDate=" + sentDate +
                ", receiveDate=" + receiveDate +
                ", attachments=" + attachments +
                ", folder=" + folder +
                ", read=" + read +
                '}';
    }
}
