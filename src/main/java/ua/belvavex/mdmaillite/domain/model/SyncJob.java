package ua.belvavex.mdmaillite.domain.model;

import java.util.concurrent.ScheduledFuture;

import ua.belvavex.mdmaillite.domain.model.letter.Account2;

/**
 * Holds the scheduling state for one account: the two scheduled futures, a closing delay and a
 * running flag.
 */
public class SyncJob {
	private ScheduledFuture<?> syncFuture;
	private ScheduledFuture<?> closingFuture;
	/**
	 * Boxed, so it stays null until setClosingDelay is called; unboxing it before then throws
	 * NullPointerException.
	 */
	private Integer closingDelay;
	private Account2 account;
	private boolean running;

	/**
	 * A new job is not running, and both futures and the closing delay start out null.
	 */
	public SyncJob(Account2 account) {
		this.account = account;
		running = false;
	}

	public Account2 getAccount() {
		return account;
	}

	public ScheduledFuture<?> getClosingFuture() {
		return closingFuture;
	}

	public Integer getClosingDelay() {
		return closingDelay;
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

	public void setClosingFuture(
			ScheduledFuture<?> closingFuture) {
		this.closingFuture = closingFuture;
	}

	public void setClosingDelay(Integer closingDelay) {
		this.closingDelay = closingDelay;
	}

	public void setSyncFuture(
			ScheduledFuture<?> syncFuture) {
		this.syncFuture = syncFuture;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}
}
