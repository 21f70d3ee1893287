/*
 * Supplies DatabaseManager instances for dependency injection. Each get() builds a new
 * DatabaseManager from whatever openHelperProvider.get() returns at that moment, and newInstance
 * builds one directly from a given helper.
 */
package ua.belvavex.mdmaillite.database;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.storage.DatabaseHelper;

public final class DatabaseManagerFactory implements Provider<DatabaseManager> {
	private final Provider<DatabaseHelper> openHelperProvider;

	public DatabaseManagerFactory(Provider<DatabaseHelper> openHelperProvider) {
		this.openHelperProvider = openHelperProvider;
	}

	@Override
	public DatabaseManager get() {
		return newInstance(openHelperProvider.get());
	}

	public static DatabaseManagerFactory create(Provider<DatabaseHelper> openHelperProvider) {
		return new DatabaseManagerFactory(openHelperProvider);
	}

	public static DatabaseManager newInstance(DatabaseHelper openHelper) {
		return new DatabaseManager(openHelper);
	}
}
