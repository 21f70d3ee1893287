/*
 * Opens the mdmail.db SQLite database through SQLiteOpenHelper, creating every store's tables on
 * first open and handing each version step to the stores on upgrade.
 */
package ua.belvavex.mdmaillite.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes the next open call onUpgrade with the stored and new versions.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_FILE = "mdmail.db";

    @Inject
    public DatabaseHelper(Context context) {
        super(context, DATABASE_FILE, null, DATABASE_VERSION);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All three stores are created in one transaction: if any step throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back, leaving no partial
        // schema.
        db.beginTransaction();
        try {
            AccountStore.createTables(db);
            MessageStore.createTables(db);
            AttachmentDao.createTable(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: going from 1 to 3 runs the steps from 1 and from 2. Each store is passed the
        // version each step starts from, in this order.
        for (int i = oldVersion; i < newVersion;  ++i) {
            AccountStore.upgradeTables(db, i);
            MessageStore.upgradeTables(db, i);
            AttachmentDao.upgradeTable(db, i);
        }
    }
}
