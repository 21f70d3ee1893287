/*
 * Stores mail messages and their attachments in SQLite through a DatabaseManager, and defines the
 * message table's schema and its upgrade. Messages are flattened to ContentValues by
 * toContentValues and rebuilt from cursor rows by fromCursor, which is also the shared row mapper
 * for reads. The public methods return Observable, Single or Completable values built by the
 * DatabaseManager around private blocks that write or delete rows and then signal the emitter. The
 * inner MessageQuery collects optional filters, turns them into a WHERE clause with positional
 * arguments, and either lists matching messages or counts them per group.
 */
package ua.belvavex.mdmaillite.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.Emitter;
import rx.Observable;
import rx.Single;

import app.mail.model.EmailMessage;

import app.mail.address.MailAddresses;

import ua.belvavex.mdmaillite.database.ColumnDefinition;
import ua.belvavex.mdmaillite.database.CursorMapper;
import ua.belvavex.mdmaillite.database.DatabaseManager;
import ua.belvavex.mdmaillite.database.SchemaUtils;
import ua.belvavex.mdmaillite.domain.model.filter.Period;
import ua.belvavex.mdmaillite.domain.model.letter.Attachment;
import ua.belvavex.mdmaillite.domain.model.letter.Message2;
import ua.belvavex.mdmaillite.domain.model.letter.ServerEndpoint;

@Singleton
public class MessageStore {

    /**
     * One mapper instance is reused by the single-row lookup and by every list query.
     */
    private static final CursorMapper<Message2> messageMapper = MessageStore::fromCursor;

    private final DatabaseManager dbHelper;

    @Inject
    public MessageStore(DatabaseManager dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Flags are put as booleans, which ContentValues stores as 1 or 0 in the integer columns, and
     * fromCursor reads them back as non-zero checks; dates are stored as epoch milliseconds.
     */
    public static ContentValues toContentValues(Message2 message) {
        ContentValues values = new ContentValues();
        values.put("time_stamp", message.getReceivedTime());
        values.put("message_id", message.getMessageId());
        values.put("folder", message.getFolder());
        values.put("subject", message.getSubject());
        values.put("text", message.getText());
        values.put("senderList", MailAddresses.formatAddress(message.getFromAddress()));
        values.put("receiverList", MailAddresses.joinAddresses(message.getRecipients()));
        // A null sent or receive date leaves its key out, so the column stays NULL on insert and
        // fromCursor turns it back into null.
        Date date = message.getSentDate();
        if (date != null) {
            values.put("sentDate", date.getTime());
        }
        date = message.getReceiveDate();
        if (date != null) {
            values.put("receiveDate", date.getTime());
        }
        values.put("displayText", message.getDisplayText());
        values.put("accountKey", message.getAccountKey());
        values.put("flagRead", message.isRead());
        values.put("flagLoaded", message.isLoaded());
        values.put("flagFavorite", message.isStarred());
        values.put("flagAttachment", message.hasAttachment());
        values.put("imfxId", message.getImfxId());
        values.put("imfxCode1", message.getDocInNumber());
        values.put("imfxCode2", message.getDocNumber());
        values.put("imfxAction", message.getImfxAction());
        values.put("imfxState", message.getImfxState());

        return values;
    }

    /**
     * Inserts the message row, then each of its attachments linked to that row, then emits the
     * same message object once and completes; save hands this block to dbHelper.applyTransaction.
     */
    private void saveWithAttachments(Message2 message, Emitter<Message2> emitter) {
        long id = dbHelper.insertRow("message", toContentValues(message));
        for (Attachment att : message.getAttachments()) {
            // The row id returned by the insert is passed to each attachment as its message key,
            // and the message's account key as its account key.
            att.setMessageKey(id);
            att.setAccountKey(message.getAccountKey());
            dbHelper.insertRow("attachment", AttachmentDao.toContentValues(att));
        }
        emitter.onNext(message);
        emitter.onCompleted();
    }

    /**
     * Removes the message row with this uid and the attachment rows whose messageKey matches it.
     */
    private void deleteMessage(Message2 message, CompletableSubscriber emitter) {
        dbHelper.deleteRows("message", "_id = ?", Long.toString(message.getUid()));
        dbHelper.deleteRows("attachment", "messageKey = ?", message.getUid());
        emitter.onCompleted();
    }

    /**
     * Same effect as deleteMessage but keyed by a bare row id, deleting the attachments first.
     */
    private void deleteRowsById(long id, CompletableSubscriber emitter) {
        dbHelper.deleteRows("attachment", "messageKey = ?", String.valueOf(id));
        dbHelper.deleteRows("message", "_id = ?", String.valueOf(id));
        emitter.onCompleted();
    }

    /**
     * Empties both tables, attachments before messages.
     */
    private void deleteAllRows(CompletableSubscriber emitter) {
        dbHelper.deleteAll("attachment");
        dbHelper.deleteAll("message");
        emitter.onCompleted();
    }

    /**
     * Removes every attachment and message row whose accountKey equals the given id.
     */
    private void deleteByAccount(long accountId, CompletableSubscriber emitter) {
        dbHelper.deleteRows("attachment", "accountKey = ?", accountId);
        dbHelper.deleteRows("message", "accountKey = ?", accountId);
        emitter.onCompleted();
    }

    /**
     * Sets flagRead on every row with this message_id, so several rows sharing the id are all
     * marked.
     */
    private void markReadByMessageId(String messageId, CompletableSubscriber emitter) {
        ContentValues values = new ContentValues();
        values.put("flagRead", true);
        dbHelper.updateRows("message", values, "message_id = ?", messageId);
        emitter.onCompleted();
    }

    /**
     * Drops the message table first, so calling this on an existing database discards every stored
     * message. Column order here does not matter to reads, because fromCursor looks each column up
     * by name.
     */
    public static void createTables(SQLiteDatabase db) {
        SchemaUtils.dropTable(db, "message");
        SchemaUtils.CreateTableBuilder builder = new SchemaUtils.CreateTableBuilder("message");
        ColumnDefinition id = new ColumnDefinition();
        id.integer("_id");
        id.primaryKey();
        id.autoIncrement();
        builder.addColumn(id);
        ColumnDefinition timeStamp = new ColumnDefinition();
        timeStamp.integer("time_stamp");
        builder.addColumn(timeStamp);
        ColumnDefinition messageId = new ColumnDefinition();
        messageId.text("message_id");
        builder.addColumn(messageId);
        ColumnDefinition folder = new ColumnDefinition();
        folder.text("folder");
        builder.addColumn(folder);
        ColumnDefinition subject = new ColumnDefinition();
        subject.text("subject");
        builder.addColumn(subject);
        ColumnDefinition text = new ColumnDefinition();
        text.text("text");
        builder.addColumn(text);
        ColumnDefinition senderList = new ColumnDefinition();
        senderList.text("senderList");
        builder.addColumn(senderList);
        ColumnDefinition receiverList = new ColumnDefinition();
        receiverList.text("receiverList");
        builder.addColumn(receiverList);
        ColumnDefinition displayText = new ColumnDefinition();
        displayText.text("displayText");
        builder.addColumn(displayText);
        ColumnDefinition accountKey = new ColumnDefinition();
        accountKey.integer("accountKey");
        builder.addColumn(accountKey);
        ColumnDefinition sentDate = new ColumnDefinition();
        sentDate.integer("sentDate");
        builder.addColumn(sentDate);
        ColumnDefinition receiveDate = new ColumnDefinition();
        receiveDate.integer("receiveDate");
        builder.addColumn(receiveDate);
        ColumnDefinition flagRead = new ColumnDefinition();
        flagRead.integer("flagRead");
        builder.addColumn(flagRead);
        ColumnDefinition flagLoaded = new ColumnDefinition();
        flagLoaded.integer("flagLoaded");
        builder.addColumn(flagLoaded);
        ColumnDefinition flagFavorite = new ColumnDefinition();
        flagFavorite.integer("flagFavorite");
        builder.addColumn(flagFavorite);
        ColumnDefinition flagAttachment = new ColumnDefinition();
        flagAttachment.integer("flagAttachment");
        builder.addColumn(flagAttachment);
        ColumnDefinition imfxId = new ColumnDefinition();
        imfxId.text("imfxId");
        builder.addColumn(imfxId);
        ColumnDefinition imfxCode1 = new ColumnDefinition();
        imfxCode1.text("imfxCode1");
        builder.addColumn(imfxCode1);
        ColumnDefinition imfxCode2 = new ColumnDefinition();
        imfxCode2.text("imfxCode2");
        builder.addColumn(imfxCode2);
        ColumnDefinition imfxAction = new ColumnDefinition();
        imfxAction.integer("imfxAction");
        builder.addColumn(imfxAction);
        ColumnDefinition imfxState = new ColumnDefinition();
        imfxState.integer("imfxState");
        builder.addColumn(imfxState);
        builder.execute(db);
        // These indexes back the lookups by message_id and the imfxId and imfxAction filters and
        // groupings in MessageQuery.
        SchemaUtils.createIndex(db, "message", "_id", new String[]{"_id"});
        SchemaUtils.createIndex(db, "message", "message_id", new String[]{"message_id"});
        SchemaUtils.createIndex(db, "message", "imfxId", new String[]{"imfxId"});
        SchemaUtils.createIndex(db, "message", "imfxAction", new String[]{"imfxAction"});
    }

    /**
     * Only an upgrade from version 2 changes anything: it adds the imfxId column, then the imfxId
     * and imfxAction indexes in one transaction; any other oldVersion returns without touching the
     * table.
     */
    public static void upgradeTables(SQLiteDatabase db, int oldVersion) {
        if (oldVersion == 2) {
            try {
                SchemaUtils.AlterTableBuilder builder = new SchemaUtils.AlterTableBuilder("message");
                ColumnDefinition imfxId = new ColumnDefinition();
                imfxId.text("imfxId");
                builder.addColumn(imfxId);
                builder.execute(db);
                db.beginTransaction();
                try {
                    SchemaUtils.createIndex(db, "message", "imfxId", new String[]{"imfxId"});
                    SchemaUtils.createIndex(db, "message", "imfxAction", new String[]{"imfxAction"});
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } catch (Exception e){
                // The builder and the index block above end their own transactions; the one the
                // open helper began stays open for it to end.
            }
        }
    }

    /**
     * Reads only the row the cursor is on; the caller positions it. A missing column makes
     * getColumnIndexOrThrow throw IllegalArgumentException.
     */
    public static Message2 fromCursor(Cursor cur) {
        Message2 message = new Message2();
        message.setContent(new EmailMessage());
        message.setUid(cur.getInt(cur.getColumnIndexOrThrow("_id")));
        message.setReceivedTime(cur.getLong(cur.getColumnIndexOrThrow("time_stamp")));
        message.setMessageId(cur.getString(cur.getColumnIndexOrThrow("message_id")));
        message.setFolder(cur.getString(cur.getColumnIndexOrThrow("folder")));
        message.setSubject(cur.getString(cur.getColumnIndexOrThrow("subject")));
        message.setText(cur.getString(cur.getColumnIndexOrThrow("text")));
        // Sender and recipients are parsed back from the text that toContentValues wrote with
        // MailAddresses.formatAddress and joinAddresses.
        message.setFromAddress(MailAddresses.parseAddress(cur.getString(cur.getColumnIndexOrThrow("senderList"))));
        message.setRecipients(MailAddresses.parseAddressList((cur.getString(cur.getColumnIndexOrThrow("receiverList")))));
        // A NULL column becomes a null Date instead of the epoch 0 that getLong would return for
        // it.
        message.setSentDate(cur.isNull(cur.getColumnIndexOrThrow("sentDate")) ? null : new Date(cur.getLong(cur.getColumnIndexOrThrow("sentDate"))));
        message.setReceiveDate(cur.isNull(cur.getColumnIndexOrThrow("receiveDate")) ? null : new Date(cur.getLong(cur.getColumnIndexOrThrow("receiveDate"))));
        message.setDisplayText(cur.getString(cur.getColumnIndexOrThrow("displayText")));
        message.setAccountKey(cur.getLong(cur.getColumnIndexOrThrow("accountKey")));
        // Stored 1 or 0 values become booleans here; any non-zero value counts as true.
        message.setRead(cur.getInt(cur.getColumnIndexOrThrow("flagRead")) != 0);
        message.setLoaded(cur.getInt(cur.getColumnIndexOrThrow("flagLoaded")) != 0);
        message.setStarred(cur.getInt(cur.getColumnIndexOrThrow("flagFavorite")) != 0);
        message.setHasAttachment(cur.getInt(cur.getColumnIndexOrThrow("flagAttachment")) != 0);
        message.setImfxId(cur.getString(cur.getColumnIndexOrThrow("imfxId")));
        message.setDocInNumber(cur.getString(cur.getColumnIndexOrThrow("imfxCode1")));
        message.setDocNumber(cur.getString(cur.getColumnIndexOrThrow("imfxCode2")));
        message.setImfxAction(cur.getInt(cur.getColumnIndexOrThrow("imfxAction")));
        message.setImfxState(cur.getInt(cur.getColumnIndexOrThrow("imfxState")));
        return message;
    }

    // public API ==================================================================================

    public Observable<Message2> save(final Message2 message) {
        // The single item is buffered by the emitter, and the whole insert of message and
        // attachments is passed to dbHelper.applyTransaction.
        return dbHelper.applyTransaction(Observable.create(emitter ->
                saveWithAttachments(message, emitter), Emitter.BackpressureMode.BUFFER));
    }

    public Boolean existsByMessageId(String messageId) {
        // A null result from queryOne is returned as false, so the caller always gets a non-null
        // Boolean.
        Boolean result = dbHelper.queryOne("SELECT 1 FROM message WHERE message_id= ?", DatabaseManager.BOOLEAN_MAPPER, messageId);
        return result != null ? result : false;
    }

    public Single<Message2> findByMessageId(String messageId) {
        // Matches on the indexed message_id column.
        return dbHelper.observeOne("SELECT * FROM message WHERE message_id = ?", messageMapper, messageId);
    }

    public Completable markAllRead() {
        // Sets flagRead to 1 on every message row, with no account or folder restriction.
        return dbHelper.compose(dbHelper.executeStatement("UPDATE message SET flagRead= ?", "1"));
    }

    public Completable deleteById(long id) {
        return dbHelper.executeBlock(emitter -> deleteRowsById(id, emitter));
    }

    public Completable delete(Message2 message) {
        return dbHelper.executeBlock(emitter -> deleteMessage(message, emitter));
    }

    public Completable deleteAllMessages() {
        return dbHelper.executeBlock(this::deleteAllRows);
    }

    public Completable deleteAccountMessages(long accountId) {
        return dbHelper.executeBlock(emitter -> deleteByAccount(accountId, emitter));
    }

    public Completable markReadById(String messageId) {
        return dbHelper.executeBlock(emitter -> markReadByMessageId(messageId, emitter));
    }

    /**
     * Builder for filtered reads; as an inner class it uses the enclosing store's dbHelper. The
     * setters only record values, buildWhereClause turns them into SQL when find or countGroups
     * runs, and build returns the same object.
     */
    public class MessageQuery {

        /**
         * Conditions are joined with AND; each "?" in whereClause has its value at the same
         * position in whereArgs, so the two must always be appended together.
         */
        private final StringBuilder whereClause = new StringBuilder();
        private final List<String> whereArgs = new ArrayList<>();
        private String imfxId;
        private Period period;
        private long fromDate;
        private long toDate;
        /**
         * null or false means no read filter; only true adds flagRead = 0, which needs no
         * argument.
         */
        private Boolean unreadOnly;
        private Integer imfxAction;
        /**
         * 0 means no grouping, 1 groups by imfxId and 2 by imfxAction.
         */
        private int groupMode;

        /**
         * Adds one condition per set filter in a fixed order: imfxId, imfxAction, unread, then
         * date bounds. Example: imfxId "A" with unreadOnly true gives " imfxId = ? AND  flagRead =
         * 0" with the arguments ["A"].
         */
        private void buildWhereClause() {
            if (imfxId != null) {
                whereClause.append(whereClause.length() == 0 ? "" : " AND ")
                        .append(" imfxId = ?");
                whereArgs.add(imfxId);
            }
            if (imfxAction != null) {
                whereClause.append(whereClause.length() == 0 ? "" : " AND ")
                        .append(" imfxAction = ?");
                whereArgs.add(String.valueOf(imfxAction));
            }
            if (unreadOnly != null && unreadOnly) {
                whereClause.append(whereClause.length() == 0 ? "" : " AND ")
                        .append(" flagRead = 0");
            }
            if (period != null) {
                // The cutoff starts from today with hour and minute set to 0 and is then moved
                // back; seconds and milliseconds keep their current values. Example: at
                // 14:25:37.120 on the 10th, THREE_DAYS gives 00:00:37.120 on the 7th.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                if (period == Period.THREE_DAYS) {
                    whereClause.append(whereClause.length() == 0 ? "" : " AND ")
                            .append(" receiveDate >= ?");
                    cal.add(Calendar.DAY_OF_MONTH, -3);
                    whereArgs.add(String.valueOf(cal.getTimeInMillis()));
                } else if (period == Period.MONTH) {
                    whereClause.append(whereClause.length() == 0 ? "" : " AND ")
                            .append(" receiveDate >= ?");
                    cal.add(Calendar.DAY_OF_MONTH, -30);
                    whereArgs.add(String.valueOf(cal.getTimeInMillis()));
                }
                // fromDate and toDate are read only inside the period block, so they take effect
                // only when a period is set; 0 or less means no bound. Both compare against
                // receiveDate in epoch milliseconds.
                if (fromDate > 0) {
                    whereClause.append(whereClause.length() == 0 ? "" : " AND ")
                            .append(" receiveDate >= ?");
                    whereArgs.add(String.valueOf(fromDate));
                }
                if (toDate > 0) {
                    whereClause.append(whereClause.length() == 0 ? "" : " AND ")
                            .append(" receiveDate <= ?");
                    whereArgs.add(String.valueOf(toDate));
                }
            }
        }

        /**
         * cnt becomes the count. The unread flag is true when sum(flagRead) is 0, meaning no row
         * in the group has flagRead set. groupMode 1 fills imfxId, and any other mode fills
         * imfxAction.
         */
        private ServerEndpoint toCountRow(Cursor cur) {
            ServerEndpoint point = new ServerEndpoint();
            point.setCount(cur.getInt(cur.getColumnIndexOrThrow("cnt")));
            point.setUnread(cur.getInt(cur.getColumnIndexOrThrow("unread")) == 0);
            if (groupMode == 1) point.setImfxId(cur.getString(cur.getColumnIndexOrThrow("imfxId")));
            else point.setImfxAction(cur.getInt(cur.getColumnIndexOrThrow("imfxAction")));
            return point;
        }

        public MessageQuery setGroupMode(int groupMode) {
            this.groupMode = groupMode;
            return this;
        }

        public MessageQuery setActionFilter(int action) {
            imfxAction = action;
            return this;
        }

        public MessageQuery setImfxId(String imfxId) {
            this.imfxId = imfxId;
            return this;
        }

        public MessageQuery setUnreadOnly(boolean unreadOnly) {
            this.unreadOnly = unreadOnly;
            return this;
        }

        public MessageQuery setPeriod(Period period) {
            this.period = period;
            return this;
        }

        public MessageQuery setToDate(long toDate) {
            this.toDate = toDate;
            return this;
        }

        public MessageQuery setFromDate(long fromDate) {
            this.fromDate = fromDate;
            return this;
        }

        public MessageQuery build() {
            return this;
        }

        public Observable<List<Message2>> find() {
            buildWhereClause();

            // Newest first by sentDate; SQLite sorts NULL as smallest, so rows without a sent date
            // come last.
            String sql = "SELECT * FROM message" +
                    (whereClause.length() == 0 ? "" : " WHERE " + whereClause) +
                    " ORDER BY sentDate DESC";
            // The mapped rows are collected into one list that is emitted once.
            return dbHelper.observeRows(sql, messageMapper, whereArgs.toArray(new String[0])).toList();
        }

        public Observable<List<ServerEndpoint>> countGroups() {
            // With no grouping nothing is emitted, not even an empty list.
            if (groupMode == 0) return Observable.empty();

            buildWhereClause();

            String groupProperty = "";
            if (groupMode == 1) {
                groupProperty = "imfxId";
            } else if (groupMode == 2) {
                groupProperty = "imfxAction";
            }
            // Example: groupMode 2 with unreadOnly set gives "SELECT imfxAction, count(*) AS cnt,
            // sum(flagRead) unread FROM message WHERE  flagRead = 0 GROUP BY imfxAction", one row
            // per action value.
            String sql = "SELECT " + groupProperty + ", count(*) AS cnt, sum(flagRead) unread" +
                    " FROM message" +
                    (whereClause.length() == 0 ? "" : " WHERE " + whereClause) +
                    " GROUP BY " + groupProperty;
            // Each row goes through toCountRow, which checks groupMode again to choose the column
            // it reads.
            return dbHelper.observeRows(sql, this::toCountRow, whereArgs.toArray(new String[0])).toList();
        }
    }
}
