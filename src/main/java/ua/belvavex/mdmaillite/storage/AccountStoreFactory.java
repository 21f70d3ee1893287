/*
 * Provider that builds a new AccountStore from the wrapped DatabaseManager provider on each get
 * call. The static create wraps a provider, and newInstance calls the constructor directly.
 */
package ua.belvavex.mdmaillite.storage;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.database.DatabaseManager;

public final class AccountStoreFactory implements Provider<AccountStore> {
  private final Provider<DatabaseManager> databaseProvider;

  public AccountStoreFactory(Provider<DatabaseManager> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AccountStore get() {
    return newInstance(databaseProvider.get());
  }

  public static AccountStoreFactory create(Provider<DatabaseManager> databaseProvider) {
    return new AccountStoreFactory(databaseProvider);
  }

  public static AccountStore newInstance(DatabaseManager database) {
    return new AccountStore(database);
  }
}
