/*
 * Provider that builds a new AccountsAdapter on every get() through the static newInstance.
 */
package ua.belvavex.mdmaillite.ui.account_list;

import javax.inject.Provider;

public final class AccountsAdapterFactory implements Provider<AccountsAdapter> {
  @Override
  public AccountsAdapter get() {
    return newInstance();
  }

  public static AccountsAdapter newInstance() {
    return new AccountsAdapter();
  }
}
