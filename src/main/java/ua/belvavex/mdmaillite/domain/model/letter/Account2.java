/*
 * Holds one mail account. Its display name, email and the incoming and outgoing HostAuth live in a
 * ServerMailbox, which the delegating getters and setters read and write. Sync, notification and
 * attachment options, the counters and the last sync result are plain fields here. The constructor
 * sets up an IMAP incoming server and an SMTP outgoing server, both with SSL/TLS required and
 * LOGIN auth. Equality and the hash code depend only on the mailbox's email, so accounts with
 * different ids but the same address are equal.
 */
package ua.belvavex.mdmaillite.domain.model.letter;

import java.util.Date;

import app.mail.model.AuthType;
import app.mail.model.ConnectionSecurity;
import app.mail.model.HostAuth;
import app.mail.model.ServerMailbox;

/**
 * Account data for a single user account.
 * There are two server connections defined, an incoming and an outgoing one.
 */
public class Account2
{
	private String orgCode;
	/**
	 * Owned here and replaced whole by setSettings. Every delegating accessor dereferences it, so
	 * setting it to null makes them throw NullPointerException.
	 */
	private ServerMailbox settings;
	private int autoRemove;
	private boolean enabled;
	private boolean backgroundAttachments;
	private boolean delNotCustom;
	private int syncInterval;
	/**
	 * Starts as SUCCESS, so an account that has never synced reports a clean result.
	 */
	private SyncResult lastResult;
	private Date syncTime;
	private int unreadCount;
	private long id;
	private int messageCount;
	private boolean notificationsEnabled;
	private boolean syncEmail;
	private boolean showNotCustom;

	/**
	 * The ServerMailbox has to exist before setIncomingServer and setOutgoingServer run, because
	 * both write into it rather than into fields of this class.
	 */
	public Account2() {
		settings = new ServerMailbox();
		// The server must be set before the following lines configure it through
		// getIncomingServer, or those calls would read whatever the fresh mailbox holds for
		// incoming.
		setIncomingServer(new HostAuth(HostAuth.Protocol.IMAP));
		getIncomingServer().setConnectionSecurity(ConnectionSecurity.SSL_TLS_REQUIRED);
		getIncomingServer().setAuthType(AuthType.LOGIN);
		setOutgoingServer(new HostAuth(HostAuth.Protocol.SMTP));
		getOutgoingServer().setConnectionSecurity(ConnectionSecurity.SSL_TLS_REQUIRED);
		getOutgoingServer().setAuthType(AuthType.LOGIN);
		enabled = true;
		// New accounts start enabled, with mail synced, background attachments and notifications
		// on and delNotCustom off, with a sync interval of 5 and a clean last result.
		syncInterval = 5;
		lastResult = SyncResult.SUCCESS;
		unreadCount = 0;
		// A message count of 0 is the default; autoRemove, id and unreadCount also start at 0,
		// and syncTime stays null until set.
		messageCount = 0;
		notificationsEnabled = true;
		syncEmail = true;
		backgroundAttachments = true;
		delNotCustom = false;
		showNotCustom = false;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

	public void setDisplayName(String displayName) {
		settings.setName(displayName);
	}

	public void setNotificationsEnabled(boolean notificationsEnabled) {
		this.notificationsEnabled = notificationsEnabled;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public void setOutgoingServer(HostAuth outgoingServer) {
		settings.setOutgoing(outgoingServer);
	}

	public void setShowNotCustom(boolean showNotCustom) {
		this.showNotCustom = showNotCustom;
	}

	public void setSyncEmail(boolean syncEmail) {
		this.syncEmail = syncEmail;
	}

	public void setSyncInterval(int syncInterval) {
		this.syncInterval = syncInterval;
	}

	public void setLastResult(
			SyncResult lastResult) {
		this.lastResult = lastResult;
	}

	public void setSyncTime(Date syncTime) {
		this.syncTime = syncTime;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getAutoRemove() {
		return autoRemove;
	}

	/**
	 * Reads through settings, so the result changes whenever a different ServerMailbox is set.
	 */
	public String getEmail() {
		return settings.getEmail();
	}

	public ServerMailbox getSettings() {
		return settings;
	}

	public HostAuth getIncomingServer() {
		return settings.getIncoming();
	}

	public int getMessageCount() {
		return messageCount;
	}

	public String getDisplayName() {
		return settings.getName();
	}

	public String getOrgCode() {
		return orgCode;
	}

	public HostAuth getOutgoingServer() {
		return settings.getOutgoing();
	}

	public int getSyncInterval() {
		return syncInterval;
	}

	public SyncResult getLastResult() {
		return lastResult;
	}

	public Date getSyncTime() {
		return syncTime;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public long getId() {
		return id;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isBackgroundAttachments() {
		return backgroundAttachments;
	}

	public boolean isDelNotCustom() {
		return delNotCustom;
	}

	public boolean isNotificationsEnabled() {
		return notificationsEnabled;
	}

	public boolean isShowNotCustom() {
		return showNotCustom;
	}

	public boolean isSyncEmail() {
		return syncEmail;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setAutoRemove(int autoRemove) {
		this.autoRemove = autoRemove;
	}

	public void setBackgroundAttachments(boolean backgroundAttachments) {
		this.backgroundAttachments = backgroundAttachments;
	}

	public void setDelNotCustom(boolean delNotCustom) {
		this.delNotCustom = delNotCustom;
	}

	public void setEmail(String email) {
		settings.setEmail(email);
	}

	/**
	 * Replaces the holder of the name, email and both servers. The IMAP and SMTP servers built by
	 * the constructor go with the old mailbox unless the new one carries its own.
	 */
	public void setSettings(ServerMailbox settings) {
		this.settings = settings;
	}

	public void setIncomingServer(HostAuth incomingServer) {
		settings.setIncoming(incomingServer);
	}

	/**
	 * Compares only the email stored in settings. Id, counters and options are ignored, which
	 * keeps equals in step with hashCode.
	 */
	@Override public boolean equals(Object o) {
		if (this == o) return true; // shortcut if the same object
		if (!(o instanceof Account2)) return false; // shortcut if wrong class (or null)

		Account2 account = (Account2) o;

		// If this account's settings is non-null, the two emails are compared null-safely, so two
		// null emails match. If it is null, the accounts match only when the other's settings is
		// null too.
		if (settings != null ? !(settings.getEmail() == null ?
				account.settings.getEmail() == null : settings.getEmail().equals(
						account.settings.getEmail())) : account.settings != null) return false;

		return true;
	}

	/**
	 * Mirrors equals by hashing only the email. Null settings or a null email give 0; otherwise 31
	 * * 0 + the email's hash equals the email's own hashCode.
	 */
	@Override public int hashCode() {
		int result = 0;
		result = 31 * result + (settings != null ?
				(settings.getEmail() != null ? settings.getEmail().hashCode() : 0) : 0);
		return result;
	}
}
