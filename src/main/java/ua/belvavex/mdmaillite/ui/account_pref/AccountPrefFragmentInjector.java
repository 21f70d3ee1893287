/*
 * Sets the fragment's presenter and event bus fields separately; either setter may run first and
 * each replaces only its own field.
 */
package ua.belvavex.mdmaillite.ui.account_pref;

import com.squareup.otto.Bus;

public final class AccountPrefFragmentInjector {
    public static void injectPresenter(AccountPrefFragment prefFragment, AccountPrefPresenter presenter) {
        prefFragment.mAccountPrefPresenter = presenter;
    }

    public static void injectBus(AccountPrefFragment prefFragment, Bus eventBus) {
        prefFragment.mEventBus = eventBus;
    }
}
