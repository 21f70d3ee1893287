package ua.belvavex.mdmaillite.ui.account_list;

public final class AccountsFragmentMembersInjector {
  /**
   * Writes the fields directly, so they must stay non-private.
   */
  public static void injectMAccountsAdapter(AccountsFragment instance,
      AccountsAdapter mAccountsAdapter) {
    instance.mAccountsAdapter = mAccountsAdapter;
  }

  public static void injectMAccountsPresenter(AccountsFragment instance,
      AccountListPresenter mAccountsPresenter) {
    instance.mAccountsPresenter = mAccountsPresenter;
  }
}
