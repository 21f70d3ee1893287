/*
 * Static setters that place an accounts adapter and a list presenter into an AccountsFragment.
 * Each sets one field, independently of the other.
 */
package ua.belvavex.mdmaillite.ui.account_list;

public final class AccountsFragmentInjector {
  /**
   * Writes the fields directly, so they must stay non-private.
   */
  public static void injectAdapter(AccountsFragment instance,
      AccountsAdapter mAccountsAdapter) {
    instance.mAccountsAdapter = mAccountsAdapter;
  }

  public static void injectPresenter(AccountsFragment instance,
      AccountListPresenter mAccountsPresenter) {
    instance.mAccountsPresenter = mAccountsPresenter;
  }
}
