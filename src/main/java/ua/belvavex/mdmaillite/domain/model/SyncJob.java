package ua.belvavex.mdmaillite.domain.model;

import java.util.concurrent.ScheduledFuture;

import ua.belvavex.mdmaillite.domain.model.letter.Account2;

/**
 * Holds the scheduling state for one account: the two scheduled futures, a retry count and a
 * running flag.
 */
public class SyncJob {
	private ScheduledFuture<?> syncFuture;
	private ScheduledFuture<?> refreshFuture;
	/**
	 * Boxed, so it stays null until setRetryCount is called; unboxing it before then throws
	 * NullPointerException.
	 */
	private Integer retryCount;
	private Account2 account;
	private boolean running;

	/**
	 * A new job is not running, and both futures and the retry count start out null.
	 */
	public SyncJob(Account2 account) {
		this.account = account;
		running = false;
	}

	public Account2 getAccount() {
		return account;
	}

	public ScheduledFuture<?> getRefreshFuture() {
		return refreshFuture;
	}

	public Integer getRetryCount() {
		return retryCount;
	}

	public ScheduledFuture<?> getSyncFuture() {
		return syncFuture;
	}

	public boolean isRunning() {
		return running;
	}

	public void setAccount(
			Account2 account) {
		this.account = account;
	}

	public void setRefreshFuture(
			ScheduledFuture<?> refreshFuture) {
		this.refreshFuture = refreshFuture;
	}

	public void setRetryCount(Integer retryCount) {
		this.retryCount = retryCount;
	}

	public void setSyncFuture(
			ScheduledFuture<?> syncFuture) {
		this.syncFuture = syncFuture;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}
}
