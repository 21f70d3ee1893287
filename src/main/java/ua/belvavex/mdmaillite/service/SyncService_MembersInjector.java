/*
 * Assigns the sync service's event bus, data manager and sync manager fields one at a time; each
 * setter touches only its own field, so they may run in any order.
 */
package ua.belvavex.mdmaillite.service;

import com.squareup.otto.Bus;

import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.storage.SyncManager;

public final class SyncService_MembersInjector {

  public static void injectEventBus(SyncService instance, Bus mEventBus) {
    instance.mEventBus = mEventBus;
  }

  public static void injectDataManager(SyncService instance, DataManager mDataManager) {
    instance.mDataManager = mDataManager;
  }

  public static void injectSyncManager(SyncService instance, SyncManager syncManager) {
    instance.syncManager = syncManager;
  }
}
