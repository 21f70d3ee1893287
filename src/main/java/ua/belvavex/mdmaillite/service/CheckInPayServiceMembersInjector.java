package ua.belvavex.mdmaillite.service;

import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.storage.NetworkChecker;

/**
 * The fields it writes must stay non-private for these static setters to compile.
 */
public final class CheckInPayServiceMembersInjector {

  public static void injectMEventBus(CheckInPayService instance, i.b.a.b mEventBus) {
    instance.mEventBus = mEventBus;
  }

  public static void injectMDataManager(CheckInPayService instance, DataManager mDataManager) {
    instance.mDataManager = mDataManager;
  }

  public static void injectMNetworkHelper(CheckInPayService instance, NetworkChecker mNetworkHelper) {
    instance.mNetworkHelper = mNetworkHelper;
  }
}
