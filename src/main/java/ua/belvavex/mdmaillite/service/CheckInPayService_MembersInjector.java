/*
 * Static setters that put the event bus, data manager and network checker straight into a
 * CheckInPayService. Each one writes a single field, so they can be called in any order.
 */
package ua.belvavex.mdmaillite.service;

import com.squareup.otto.Bus;

import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.storage.NetworkChecker;

/**
 * The fields it writes must stay non-private for these static setters to compile.
 */
public final class CheckInPayService_MembersInjector {

  public static void injectEventBus(CheckInPayService instance, Bus mEventBus) {
    instance.mEventBus = mEventBus;
  }

  public static void injectDataManager(CheckInPayService instance, DataManager mDataManager) {
    instance.mDataManager = mDataManager;
  }

  public static void injectNetworkHelper(CheckInPayService instance, NetworkChecker mNetworkHelper) {
    instance.mNetworkHelper = mNetworkHelper;
  }
}
