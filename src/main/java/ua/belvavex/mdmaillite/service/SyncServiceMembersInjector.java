package ua.belvavex.mdmaillite.service;

import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.storage.SyncManager;

/**
 * The fields it writes must stay non-private for these static setters to compile.
 */
public final class SyncServiceMembersInjector {

  public static void injectMEventBus(SyncService instance, i.b.a.b mEventBus) {
    instance.mEventBus = mEventBus;
  }

  public static void injectMDataManager(SyncService instance, DataManager mDataManager) {
    instance.mDataManager = mDataManager;
  }

  public static void injectAccountSyncHelper(SyncService instance, SyncManager accountSyncHelper) {
    instance.accountSyncHelper = accountSyncHelper;
  }
}
