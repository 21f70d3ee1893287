/*
 * Provider that builds AttachmentDao instances; get() asks its DatabaseManager provider on every
 * call and constructs a separate DAO each time, while newInstance builds one directly from a given
 * manager.
 */
package ua.belvavex.mdmaillite.storage;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.database.DatabaseManager;

public final class AttachmentDaoFactory implements Provider<AttachmentDao> {
    private final Provider<DatabaseManager> databaseProvider;

    public AttachmentDaoFactory(Provider<DatabaseManager> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public AttachmentDao get() {
        return newInstance(databaseProvider.get());
    }

    public static AttachmentDaoFactory create(Provider<DatabaseManager> databaseProvider) {
        return new AttachmentDaoFactory(databaseProvider);
    }

    public static AttachmentDao newInstance(DatabaseManager database) {
        return new AttachmentDao(database);
    }
}
