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
	private String email;
	private ServerMailbox settings;
	private int sortOrder;
	private boolean enabled;
	private boolean notifyNewMail;
	private boolean autoReply;
	private int syncInterval;
	private SyncResult lastResult;
	private Date createdDate;
	private int failureCount;
	private long timestamp;
	private int connectTimeout;
	private boolean pushEnabled;
	private boolean keepOnServer;
	private boolean debugMode;

	/**
	 * The settings object must exist before the server setters run, because they store the servers
	 * inside it.
	 */
	public Account2() {
		settings = new ServerMailbox();
		setIncomingServer(new HostAuth(HostAuth.Protocol.IMAP));
		// Both servers default to required SSL/TLS with LOGIN authentication; callers override
		// these after construction.
		getIncomingServer().setConnectionSecurity(ConnectionSecurity.SSL_TLS_REQUIRED);
		getIncomingServer().setAuthType(AuthType.LOGIN);
		setOutgoingServer(new HostAuth(HostAuth.Protocol.SMTP));
		getOutgoingServer().setConnectionSecurity(ConnectionSecurity.SSL_TLS_REQUIRED);
		getOutgoingServer().setAuthType(AuthType.LOGIN);
		enabled = true;
		// New accounts start enabled and notifying, keep mail on the server, have push on and
		// auto-reply off, with a sync interval of 5 and a clean last result.
		syncInterval = 5;
		lastResult = SyncResult.SUCCESS;
		failureCount = 0;
		// A timeout of 0 is the default; sortOrder, timestamp and failureCount also start at 0,
		// and createdDate stays null until set.
		connectTimeout = 0;
		pushEnabled = true;
		keepOnServer = true;
		notifyNewMail = true;
		autoReply = false;
		debugMode = false;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void setUsername(String username) {
		settings.setName(username);
	}

	public void setPushEnabled(boolean pushEnabled) {
		this.pushEnabled = pushEnabled;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setOutgoingServer(HostAuth outgoingServer) {
		settings.setOutgoing(outgoingServer);
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public void setKeepOnServer(boolean keepOnServer) {
		this.keepOnServer = keepOnServer;
	}

	public void setSyncInterval(int syncInterval) {
		this.syncInterval = syncInterval;
	}

	public void setLastResult(
			SyncResult lastResult) {
		this.lastResult = lastResult;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public void setFailureCount(int failureCount) {
		this.failureCount = failureCount;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public String getUsername() {
		return settings.getEmail();
	}

	public ServerMailbox getSettings() {
		return settings;
	}

	public HostAuth getIncomingServer() {
		return settings.getIncoming();
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public String getPassword() {
		return settings.getName();
	}

	public String getEmail() {
		return email;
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

	public Date getCreatedDate() {
		return createdDate;
	}

	public int getFailureCount() {
		return failureCount;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isNotifyNewMail() {
		return notifyNewMail;
	}

	public boolean isAutoReply() {
		return autoReply;
	}

	public boolean isPushEnabled() {
		return pushEnabled;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public boolean isKeepOnServer() {
		return keepOnServer;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setNotifyNewMail(boolean notifyNewMail) {
		this.notifyNewMail = notifyNewMail;
	}

	public void setAutoReply(boolean autoReply) {
		this.autoReply = autoReply;
	}

	public void setPassword(String password) {
		settings.setEmail(password);
	}

	/**
	 * Replaces the whole holder, so the server and credential accessors afterwards read from the
	 * new object.
	 */
	public void setSettings(ServerMailbox settings) {
		this.settings = settings;
	}

	public void setIncomingServer(HostAuth incomingServer) {
		settings.setIncoming(incomingServer);
	}

	/**
	 * Only the email value held in settings is compared; two null values count as equal, and no
	 * other field takes part.
	 */
	@Override public boolean equals(Object o) {
		if (this == o) return true; // shortcut if the same object
		if (!(o instanceof Account2)) return false; // shortcut if wrong class (or null)

		Account2 account = (Account2) o;

		if (settings != null ? !(settings.getEmail() == null ?
				account.settings.getEmail() == null : settings.getEmail().equals(
						account.settings.getEmail())) : account.settings != null) return false;

		return true;
	}

	@Override public int hashCode() {
		int result = 0;
		result = 31 * result + (settings != null ?
				(settings.getEmail() != null ? settings.getEmail().hashCode() : 0) : 0);
		return result;
	}
}
