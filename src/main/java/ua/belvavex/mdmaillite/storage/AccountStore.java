/*
 * Persists mail accounts in one SQLite account table, turning each Account2 with its incoming and
 * outgoing HostAuth into one row and back. Reads go through the shared readAccount mapper and
 * writes through toContentValues, so both must agree on column names and encodings such as enum
 * names and booleans stored as integers. Runtime operations come back as RxJava Observables or
 * Completables built by DatabaseManager. The static createTables and upgradeTables take a raw
 * SQLiteDatabase and define the schema those operations rely on. Deleting an account also removes
 * the message and attachment rows keyed by its id.
 */
package ua.belvavex.mdmaillite.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.Emitter;
import rx.Observable;

import app.mail.model.AuthType;
import app.mail.model.ConnectionSecurity;
import app.mail.model.HostAuth;

import ua.belvavex.mdmaillite.database.ColumnDefinition;
import ua.belvavex.mdmaillite.database.CursorMapper;
import ua.belvavex.mdmaillite.database.DatabaseManager;
import ua.belvavex.mdmaillite.database.SchemaUtils;
import ua.belvavex.mdmaillite.domain.model.letter.Account2;
import ua.belvavex.mdmaillite.domain.model.letter.SyncResult;

@Singleton
public class AccountStore {

    /**
     * Holds no state and is shared by every instance; each cursor row becomes a new Account2
     * through readAccount.
     */
    private static final CursorMapper<Account2> accountMapper = cursor -> readAccount(cursor);
    private final DatabaseManager database;

    @Inject
    public AccountStore(DatabaseManager database) {
        this.database = database;
    }

    /**
     * A null result from queryOne becomes 0 here instead of failing when the Integer is unboxed.
     */
    public int count()
    {
        Integer count=database.queryOne("SELECT count(*) FROM account", DatabaseManager.INTEGER_MAPPER);
        return (count != null) ? count : 0;
    }

    /**
     * Emits one Account2 per row, in whatever order SQLite returns them, since the query has no
     * ORDER BY.
     */
    public Observable<Account2> getAllAccounts() {
        return database.observeRows("SELECT * FROM account", accountMapper);
    }

    /**
     * Finds every account row with this email, then deletes each one along with the message and
     * attachment rows whose accountKey is its id. If no row matches, the loop does nothing and the
     * Completable still completes. Any exception is recorded in Crashlytics and passed to the
     * subscriber as an error.
     */
    public Completable deleteAccount(final String email) {
        return database.executeBlock((emitter) -> {
            try {

                // Delete the accounts with this email together with their messages and attachments
                CursorMapper<Integer> idMapper = new CursorMapper<Integer>() {
                    @Override
                    public Integer map(Cursor cursor) {
                        // Only _id is read, even though the query selects every column.
                        return cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    }
                };
                List<Integer> ids = database.queryList("SELECT * FROM account WHERE email = ?", idMapper, email);
                // Example: two rows with the same email and ids 3 and 7 give two passes, clearing
                // the account, message and attachment rows for 3, then for 7.
                for (Integer accountId : ids) {
                    database.deleteRows("account", "_id = ?", accountId.toString());
                    database.deleteRows("message", "accountKey = ?", accountId);
                    database.deleteRows("attachment", "accountKey = ?", accountId);
                }

                emitter.onCompleted();
            } catch (Exception exp) {
                FirebaseCrashlytics.getInstance().recordException(exp);
                emitter.onError(exp);
            }
        });
    }


    /**
     * Emits the inserted entity with its new id, then completes; BUFFER keeps that single item
     * until the subscriber requests it.
     */
    public Observable<Account2> addAccount(final Account2 entity) {
        return database.observeWithTransaction((emitter) -> insertAccountRow(entity, emitter), Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Rows are matched by email, not by _id, so every row with the entity's email takes these
     * values. If the entity's email was changed, other rows match instead. The Completable
     * completes even when no row matched.
     */
    public Completable updateAccount(final Account2 entity) {
        return database.executeBlock((emitter) -> updateAccountRow(entity, emitter));
    }

    /**
     * A negative row id counts as a failed insert: the stream then completes without emitting, so
     * callers see an empty result rather than an error. The generated _id is copied back into
     * the entity's id, where readAccount puts it.
     */
    private void insertAccountRow(Account2 entity, Emitter<Account2> emitter) {
        long result = database.insertRow("account", toContentValues(entity));
        if (result >= 0L) {
            entity.setId(result);
            emitter.onNext(entity);
        }
        emitter.onCompleted();
    }

    /**
     * Because toContentValues leaves out syncTime when it is null, an update then keeps the stored
     * syncTime rather than resetting it.
     */
    private void updateAccountRow(Account2 entity, CompletableSubscriber emitter) {
        database.updateRows("account", toContentValues(entity), "email = ?", entity.getEmail());
        emitter.onCompleted();
    }

    /**
     * Drops any existing account table first, so every stored account is lost. Column defaults
     * apply only when an insert omits the column. toContentValues omits only syncTime, when the
     * sync time is null, so such a row gets syncTime 0.
     */
    public static void createTables(SQLiteDatabase db) {
        SchemaUtils.dropTable(db, "account");

        // readAccount looks columns up by name, so their order here affects only the layout of
        // SELECT * results, not the mapping.
        SchemaUtils.CreateTableBuilder builder = new SchemaUtils.CreateTableBuilder("account");
        ColumnDefinition columnDefinition;

        columnDefinition = new ColumnDefinition();
        // insertAccountRow copies this generated id into the entity, and deleteAccount uses it as
        // accountKey for message and attachment rows.
        columnDefinition.integer("_id");
        columnDefinition.primaryKey();
        columnDefinition.autoIncrement();
        builder.addColumn(columnDefinition);

        // Like the other flag columns, this holds a boolean as an integer; readAccount treats any
        // nonzero value as true.
        columnDefinition = new ColumnDefinition();
        columnDefinition.integer("isActive");
        builder.addColumn(columnDefinition);

        columnDefinition = new ColumnDefinition();
        columnDefinition.text("email");
        builder.addColumn(columnDefinition);

        columnDefinition = new ColumnDefinition();
        columnDefinition.text("displayName");
        builder.addColumn(columnDefinition);

        columnDefinition = new ColumnDefinition();
        // The in* and out* columns hold the two HostAuth objects. Enum-valued ones store the
        // enum's toString text, which readAccount parses back with valueOf.
        columnDefinition.text("inProtocol");
        builder.addColumn(columnDefinition);

        columnDefinition = new ColumnDefinition();
        columnDefinition.text("inHost");
        builder.addColumn(columnDefinition);

        columnDefinition = new ColumnDefinition();
        columnDefinition.integer("inPort");
        builder.addColumn(columnDefinition);

        columnDefinition = new ColumnDefinition();
        columnDefinition.text("inLogin");
        builder.addColumn(columnDefinition);

        columnDefinition = new ColumnDefinition();
        columnDefinition.text("inPass");
        builder.addColumn(columnDefinition);

        columnDefinition = new ColumnDefinition();
        columnDefinition.text("inSecurity");
        builder.addColumn(columnDefinition);

        columnDefinition = new ColumnDefinition();
        columnDefinition.text("inAuth");
        builder.addColumn(columnDefinition);

        columnDefinition = new ColumnDefinition();
        // There is no outProtocol column: readAccount always sets the outgoing protocol to SMTP.
        columnDefinition.text("outHost");
        builder.addColumn(columnDefinition);

        columnDefinition = new ColumnDefinition();
        columnDefinition.integer("outPort");
        builder.addColumn(columnDefinition);

        columnDefinition = new ColumnDefinition();
        columnDefinition.text("outLogin");
        builder.addColumn(columnDefinition);

        columnDefinition = new ColumnDefinition();
        columnDefinition.text("outPass");
        builder.addColumn(columnDefinition);

        columnDefinition = new ColumnDefinition();
        columnDefinition.text("outSecurity");
        builder.addColumn(columnDefinition);

        columnDefinition = new ColumnDefinition();
        columnDefinition.text("outAuth");
        builder.addColumn(columnDefinition);

        columnDefinition = new ColumnDefinition();
        columnDefinition.text("orgCode");
        builder.addColumn(columnDefinition);

        columnDefinition = new ColumnDefinition();
        columnDefinition.integer("syncInterval");
        columnDefinition.defaultValue(0);
        builder.addColumn(columnDefinition);

        columnDefinition = new ColumnDefinition();
        // Milliseconds since the epoch, taken from Date.getTime.
        columnDefinition.integer("syncTime");
        columnDefinition.defaultValue(0);
        builder.addColumn(columnDefinition);

        columnDefinition = new ColumnDefinition();
        // Holds SyncResult's code, decoded again by SyncResult.fromCode.
        columnDefinition.integer("syncStatus");
        columnDefinition.defaultValue(0);
        builder.addColumn(columnDefinition);

        columnDefinition = new ColumnDefinition();
        columnDefinition.integer("lastFullSyncTime");
        columnDefinition.defaultValue(0);
        builder.addColumn(columnDefinition);

        columnDefinition = new ColumnDefinition();
        columnDefinition.integer("unreadCount");
        columnDefinition.defaultValue(0);
        builder.addColumn(columnDefinition);

        columnDefinition = new ColumnDefinition();
        columnDefinition.integer("messageCount");
        columnDefinition.defaultValue(0);
        builder.addColumn(columnDefinition);

        columnDefinition = new ColumnDefinition();
        columnDefinition.integer("notify");
        columnDefinition.defaultValue(1);
        builder.addColumn(columnDefinition);

        columnDefinition = new ColumnDefinition();
        columnDefinition.integer("syncEmail");
        columnDefinition.defaultValue(1);
        builder.addColumn(columnDefinition);

        columnDefinition = new ColumnDefinition();
        columnDefinition.integer("backgroundAttachments");
        columnDefinition.defaultValue(1);
        builder.addColumn(columnDefinition);

        columnDefinition = new ColumnDefinition();
        columnDefinition.integer("delNotCustom");
        columnDefinition.defaultValue(0);
        builder.addColumn(columnDefinition);

        columnDefinition = new ColumnDefinition();
        columnDefinition.integer("showNotCustom");
        columnDefinition.defaultValue(0);
        builder.addColumn(columnDefinition);

        columnDefinition = new ColumnDefinition();
        columnDefinition.integer("autoRemove");
        // The default of 30 exists only in tables built here; the column added by upgradeTables
        // has none.
        columnDefinition.defaultValue(30);
        builder.addColumn(columnDefinition);

        // The table must exist before the indexes below can be created on it.
        builder.execute(db);

        SchemaUtils.createIndex(db, "account", "_id", new String[]{"_id"});
        SchemaUtils.createIndex(db, "account", "isActive", new String[]{"isActive"});
        SchemaUtils.createIndex(db, "account", "email", new String[]{"email"});

    }

    /**
     * Only an upgrade from version 2 changes anything; every other fromDbVersion leaves the table
     * as it is. Existing rows get NULL in the new autoRemove column, since no default is given.
     */
    public static void upgradeTables(SQLiteDatabase db, int fromDbVersion) {
        // Version 2 has no autoRemove column yet
        if (fromDbVersion == 2) {
            try {
                SchemaUtils.AlterTableBuilder alter = new SchemaUtils.AlterTableBuilder("account");

                ColumnDefinition columnDefinition = new ColumnDefinition();
                columnDefinition.integer("autoRemove");
                alter.addColumn(columnDefinition);
                alter.execute(db);
            } catch (Exception ex){
                // The builder ends its own transaction; the one the open helper began stays open
                // for it to end.
            }
        }
    }


    /**
     * The cursor must already sit on a row. getColumnIndexOrThrow throws if a column is missing.
     * Enum valueOf throws on a null or unknown name, so a row with NULL in inProtocol, inSecurity,
     * inAuth, outSecurity or outAuth cannot be read.
     */
    private static Account2 readAccount(Cursor cursor) {

        HostAuth incoming = new HostAuth();
        incoming.setProtocol(HostAuth.Protocol.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("inProtocol"))));
        incoming.setHost(cursor.getString(cursor.getColumnIndexOrThrow("inHost")));
        incoming.setPort(cursor.getInt(cursor.getColumnIndexOrThrow("inPort")));
        incoming.setLogin(cursor.getString(cursor.getColumnIndexOrThrow("inLogin")));
        incoming.setPassword(cursor.getString(cursor.getColumnIndexOrThrow("inPass")));
        incoming.setConnectionSecurity(ConnectionSecurity.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("inSecurity"))));
        incoming.setAuthType(AuthType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("inAuth"))));

        HostAuth outgoing = new HostAuth();
        // The outgoing protocol is not stored, so it is fixed here.
        outgoing.setProtocol(HostAuth.Protocol.SMTP);
        outgoing.setHost(cursor.getString(cursor.getColumnIndexOrThrow("outHost")));
        outgoing.setPort(cursor.getInt(cursor.getColumnIndexOrThrow("outPort")));
        outgoing.setLogin(cursor.getString(cursor.getColumnIndexOrThrow("outLogin")));
        outgoing.setPassword(cursor.getString(cursor.getColumnIndexOrThrow("outPass")));
        outgoing.setConnectionSecurity(ConnectionSecurity.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("outSecurity"))));
        outgoing.setAuthType(AuthType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("outAuth"))));

        Account2 entity = new Account2();

        entity.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        entity.setEnabled(cursor.getInt(cursor.getColumnIndexOrThrow("isActive")) != 0);
        entity.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("email")));
        entity.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow("displayName")));

        entity.setIncomingServer(incoming);
        entity.setOutgoingServer(outgoing);

        entity.setOrgCode(cursor.getString(cursor.getColumnIndexOrThrow("orgCode")));
        entity.setSyncInterval(cursor.getInt(cursor.getColumnIndexOrThrow("syncInterval")));
        // A stored 0, such as the column default, becomes the epoch Date, never null.
        entity.setSyncTime(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("syncTime"))));

        entity.setLastResult(SyncResult.fromCode(cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"))));

        entity.setUnreadCount(cursor.getInt(cursor.getColumnIndexOrThrow("unreadCount")));
        entity.setMessageCount(cursor.getInt(cursor.getColumnIndexOrThrow("messageCount")));

        entity.setNotificationsEnabled(cursor.getInt(cursor.getColumnIndexOrThrow("notify")) != 0);
        entity.setSyncEmail(cursor.getInt(cursor.getColumnIndexOrThrow("syncEmail")) != 0);
        entity.setBackgroundAttachments(cursor.getInt(cursor.getColumnIndexOrThrow("backgroundAttachments")) != 0);

        entity.setDelNotCustom(cursor.getInt(cursor.getColumnIndexOrThrow("delNotCustom")) != 0);
        entity.setShowNotCustom(cursor.getInt(cursor.getColumnIndexOrThrow("showNotCustom")) != 0);

        entity.setAutoRemove(cursor.getInt(cursor.getColumnIndexOrThrow("autoRemove")));
        return entity;
    }


    /**
     * Fills every column except _id, so inserts get a fresh id and updates never change it. Both
     * HostAuth objects, their enum fields and the last result must be non-null, or the calls below
     * throw NullPointerException. Flags are put as Boolean, which SQLite stores as 1 or 0.
     */
    private static ContentValues toContentValues(Account2 entity) {
        ContentValues values = new ContentValues();
        values.put("isActive", entity.isEnabled());
        values.put("email", entity.getEmail());
        values.put("displayName", entity.getDisplayName());

        values.put("inProtocol", entity.getIncomingServer().getProtocol().toString());
        values.put("inHost", entity.getIncomingServer().getHost());
        values.put("inPort", entity.getIncomingServer().getPort());
        values.put("inLogin", entity.getIncomingServer().getLogin());
        values.put("inPass", entity.getIncomingServer().getPassword());
        values.put("inSecurity", entity.getIncomingServer().getConnectionSecurity().toString());
        values.put("inAuth", entity.getIncomingServer().getAuthType().toString());


        values.put("outHost", entity.getOutgoingServer().getHost());
        values.put("outPort", entity.getOutgoingServer().getPort());
        values.put("outLogin", entity.getOutgoingServer().getLogin());
        values.put("outPass", entity.getOutgoingServer().getPassword());
        values.put("outSecurity", entity.getOutgoingServer().getConnectionSecurity().toString());
        values.put("outAuth", entity.getOutgoingServer().getAuthType().toString());

        values.put("orgCode", entity.getOrgCode());

        values.put("syncInterval", entity.getSyncInterval());

        // When null, this is left out: an insert then takes the column default 0, and an update
        // keeps the stored value.
        if (entity.getSyncTime()!=null) values.put("syncTime", entity.getSyncTime().getTime());

        values.put("syncStatus", entity.getLastResult().code);

        values.put("unreadCount", entity.getUnreadCount());
        values.put("messageCount", entity.getMessageCount());

        values.put("notify", entity.isNotificationsEnabled());

        values.put("syncEmail", entity.isSyncEmail());
        values.put("backgroundAttachments", entity.isBackgroundAttachments());

        values.put("delNotCustom", entity.isDelNotCustom());
        values.put("showNotCustom", entity.isShowNotCustom());

        values.put("autoRemove", entity.getAutoRemove());

        return values;
    }


}
