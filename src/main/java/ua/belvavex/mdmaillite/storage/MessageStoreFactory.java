/*
 * Provider that makes a new MessageStore on each get call from the DatabaseManager its own
 * provider supplies at that moment; create builds the provider from that dependency, and
 * newInstance builds a store directly from a ready DatabaseManager.
 */
package ua.belvavex.mdmaillite.storage;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.database.DatabaseManager;

public final class MessageStoreFactory implements Provider<MessageStore> {
  private final Provider<DatabaseManager> dbHelperProvider;

  public MessageStoreFactory(Provider<DatabaseManager> dbHelperProvider) {
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public MessageStore get() {
    return newInstance(dbHelperProvider.get());
  }

  public static MessageStoreFactory create(Provider<DatabaseManager> dbHelperProvider) {
    return new MessageStoreFactory(dbHelperProvider);
  }

  public static MessageStore newInstance(DatabaseManager dbHelper) {
    return new MessageStore(dbHelper);
  }
}
