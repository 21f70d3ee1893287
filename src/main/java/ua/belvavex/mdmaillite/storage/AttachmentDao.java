/*
 * Maps attachment records between the attachment SQLite table and Attachment objects. createTable
 * builds the schema from the column-name constants. toContentValues and fromCursor convert objects
 * to rows and back using those same names, and findByMessageKey runs a query whose rows go through
 * fromCursor. The constants are the only link between schema, writes and reads, so renaming one
 * changes all three together.
 */
package ua.belvavex.mdmaillite.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

import ua.belvavex.mdmaillite.domain.model.letter.Attachment;
import ua.belvavex.mdmaillite.database.ColumnDefinition;
import ua.belvavex.mdmaillite.database.CursorMapper;
import ua.belvavex.mdmaillite.database.DatabaseManager;
import ua.belvavex.mdmaillite.database.SchemaUtils;

@Singleton
public class AttachmentDao {

    /**
     * Column names shared by createTable, toContentValues, fromCursor and the query; CONTENT holds
     * the attachment's title and CONTENT_BYTES its raw data.
     */
    private static final String ATTACHMENT_TABLE_NAME = "attachment";
    private static final String ATTACHMENT_ID = "_id";
    private static final String FILE_NAME = "fileName";
    private static final String MIME_TYPE = "mimeType";
    private static final String SIZE = "size";
    private static final String MESSAGE_ID_KEY = "messageKey";
    private static final String CONTENT = "content";
    private static final String CONTENT_BYTES = "content_bytes";
    private static final String ACCOUNT_KEY = "accountKey";

    private final DatabaseManager database;

    /**
     * fromCursor as a CursorMapper, handed to the database manager to turn each result row into an
     * Attachment.
     */
    private static final CursorMapper<Attachment> MAPPER = AttachmentDao::fromCursor;

    @Inject
    public AttachmentDao(DatabaseManager database) {
        this.database = database;
    }

    /**
     * Drops the table before creating it, so calling this on a database that already has it
     * discards every stored attachment; each index is named after the column it covers.
     */
    public static void createTable(SQLiteDatabase db) {
        // Drop existing table
        SchemaUtils.dropTable(db, ATTACHMENT_TABLE_NAME);

        // Create table
        SchemaUtils.CreateTableBuilder tableBuilder = new SchemaUtils.CreateTableBuilder(ATTACHMENT_TABLE_NAME);
        tableBuilder.addColumn(new ColumnDefinition().integer(ATTACHMENT_ID).primaryKey().autoIncrement());
        tableBuilder.addColumn(new ColumnDefinition().text(FILE_NAME));
        tableBuilder.addColumn(new ColumnDefinition().text(MIME_TYPE));
        tableBuilder.addColumn(new ColumnDefinition().integer(SIZE));
        tableBuilder.addColumn(new ColumnDefinition().integer(MESSAGE_ID_KEY));
        tableBuilder.addColumn(new ColumnDefinition().text(CONTENT));
        tableBuilder.addColumn(new ColumnDefinition().blob(CONTENT_BYTES));
        tableBuilder.addColumn(new ColumnDefinition().integer(ACCOUNT_KEY));
        tableBuilder.execute(db);

        // Create index
        SchemaUtils.createIndex(db, ATTACHMENT_TABLE_NAME, ATTACHMENT_ID, new String[]{ATTACHMENT_ID});
        SchemaUtils.createIndex(db, ATTACHMENT_TABLE_NAME, MESSAGE_ID_KEY, new String[]{MESSAGE_ID_KEY});
        SchemaUtils.createIndex(db, ATTACHMENT_TABLE_NAME, ACCOUNT_KEY, new String[]{ACCOUNT_KEY});
    }

    public static void upgradeTable(SQLiteDatabase db, int upgradeTo) {

    }

    /**
     * Reads every column by name, so the cursor must include all seven data columns, as SELECT *
     * does, or getColumnIndexOrThrow throws; _id is not copied into the Attachment.
     */
    public static Attachment fromCursor(Cursor cursor) {
        Attachment item = new Attachment();
        item.setFileName(cursor.getString(cursor.getColumnIndexOrThrow(FILE_NAME)));
        item.setContentType(cursor.getString(cursor.getColumnIndexOrThrow(MIME_TYPE)));
        item.setFileSize(cursor.getInt(cursor.getColumnIndexOrThrow(SIZE)));
        item.setMessageKey(cursor.getLong(cursor.getColumnIndexOrThrow(MESSAGE_ID_KEY)));
        item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(CONTENT)));
        item.setData(cursor.getBlob(cursor.getColumnIndexOrThrow(CONTENT_BYTES)));
        item.setAccountKey(cursor.getLong(cursor.getColumnIndexOrThrow(ACCOUNT_KEY)));

        return item;
    }

    public static ContentValues toContentValues(Attachment object) {
        ContentValues values = new ContentValues();

        values.put(FILE_NAME, object.getFileName());
        // A null content type is left out instead of written as null, so an insert gets the column
        // default and an update keeps the stored mime type.
        if (object.getContentType() != null) {
            values.put(MIME_TYPE, object.getContentType());
        }
        values.put(SIZE, object.getFileSize());
        values.put(MESSAGE_ID_KEY, object.getMessageKey());
        values.put(CONTENT, object.getTitle());
        values.put(CONTENT_BYTES, object.getData());
        values.put(ACCOUNT_KEY, object.getAccountKey());

        return values;
    }

    /**
     * Binds messageId to the placeholder and emits one Attachment per matching row; no match gives
     * no items.
     */
    public Observable<Attachment> findByMessageKey(long messageId) {
        return database.observeRows("SELECT *"
                        + " FROM " + ATTACHMENT_TABLE_NAME
                        + " WHERE " + MESSAGE_ID_KEY + " = ?", MAPPER, messageId);
    }
}
