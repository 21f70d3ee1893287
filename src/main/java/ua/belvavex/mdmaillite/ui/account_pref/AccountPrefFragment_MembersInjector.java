package ua.belvavex.mdmaillite.ui.account_pref;

/**
 * Writes the injected dependencies straight into the fragment's fields, so they must be
 * non-private.
 */
public final class AccountPrefFragment_MembersInjector {
    public static void injectPresenter(AccountPrefFragment prefFragment, AccountPrefPresenter presenter) {
        prefFragment.mAccountPrefPresenter = presenter;
    }

    public static void injectEventBus(AccountPrefFragment prefFragment, i.b.a.b eventBus) {
        prefFragment.mEventBus = eventBus;
    }
}
