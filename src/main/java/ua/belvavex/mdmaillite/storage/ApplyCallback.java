package ua.belvavex.mdmaillite.storage;

import rx.functions.Func1;

import ua.belvavex.mdmaillite.domain.model.letter.Account2;
import ua.belvavex.mdmaillite.domain.model.letter.Message2;

/**
 * Runs parseImfxResult on each Message2 and passes the same message on. The arrays are kept by
 * reference, not copied.
 */
public final class ApplyCallback implements Func1<Message2, Message2> {
  public final SyncManager syncManager;

  public final Account2 account;

  public final boolean[] flags;

  public final int[] counters;

  public ApplyCallback(SyncManager syncManager, Account2 account, boolean[] flags, int[] counters) {
    this.syncManager = syncManager;
    this.account = account;
    this.flags = flags;
    this.counters = counters;
  }

  @Override
  public final Message2 call(Message2 message) {
    syncManager.parseImfxResult(account, flags, counters, message);
    return message;
  }
}
