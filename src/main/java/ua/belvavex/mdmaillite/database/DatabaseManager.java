/*
 * Runs SQL against the SQLite handles of an injected DatabaseHelper and turns the results into
 * values, lists, or RxJava Observables and Singles, with a CursorMapper converting each cursor
 * row. Every argument list passes through SqlArgs.toStringArray before binding; reads use the
 * readable database and writes the writable one. The reactive methods are lazy: the SQL runs each
 * time the result is subscribed, and failures reach the subscriber's onError instead of being
 * thrown. applyTransaction wraps a stream so that it begins a transaction on subscribe, marks it
 * successful on completion and ends it on termination.
 */
package ua.belvavex.mdmaillite.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.Emitter;
import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.functions.Action1;

import ua.belvavex.mdmaillite.storage.DatabaseHelper;
import ua.belvavex.mdmaillite.util.SqlArgs;

@Singleton
public class DatabaseManager {
    /**
     * Reads column 0 of the current row as an int, so the query must select the wanted number
     * first.
     */
    public static final CursorMapper<Integer> INTEGER_MAPPER = new CursorMapper<Integer>() {
        @Override
        public Integer map(Cursor cursor) {
            return cursor.getInt(0);
        }
    };
    /**
     * Ignores column values and only reports whether the cursor has rows; since map is called only
     * once a row exists, an empty result through queryOne or observeOne gives null rather than
     * false.
     */
    public static final CursorMapper<Boolean> BOOLEAN_MAPPER = new CursorMapper<Boolean>() {
        @Override
        public Boolean map(Cursor cursor) {
            return cursor.getCount() > 0;
        }
    };

    private final DatabaseHelper openHelper;

    @Inject
    public DatabaseManager(DatabaseHelper openHelper) {
        this.openHelper = openHelper;
    }

    private SQLiteDatabase readableDatabase() {
        return openHelper.getReadableDatabase();
    }

    private SQLiteDatabase writableDatabase() {
        return openHelper.getWritableDatabase();
    }

    private void beginTransaction() {
        writableDatabase().beginTransaction();
    }

    private void setTransactionSuccessful() {
        writableDatabase().setTransactionSuccessful();
    }

    private void endTransaction() {
        writableDatabase().endTransaction();
    }

    /**
     * Runs a statement that returns no rows (UPDATE, DELETE). Failures go to emitter.onError
     * instead of being thrown.
     */
    private void runStatement(Object[] args, String query, CompletableSubscriber emitter) {
        try {
            String[] argArray = SqlArgs.toStringArray(args);
            writableDatabase().execSQL(query, argArray);
            emitter.onCompleted();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * Emits one mapped value per row, then completes; the cursor is closed before onCompleted and
     * set to null so the catch block does not close it a second time.
     */
    private void emitRows(Object[] args, String query, CursorMapper<?> mapper, Emitter emitter) {
        String[] argArray = SqlArgs.toStringArray(args);
        Cursor cursor = null;
        try {
            cursor = rawQuery(query, argArray);
            while (cursor.moveToNext()) {
                emitter.onNext(mapper.map(cursor));
            }
            cursor.close();
            cursor = null;
            emitter.onCompleted();
        } catch (Exception error) {
            if (cursor != null) {
                cursor.close();
            }
            emitter.onError(error);
        }
    }

    /**
     * Emits the first row's mapped value, or null when the query returns no rows; any later rows
     * are ignored.
     */
    private void emitSingle(Object[] args, String query, CursorMapper<?> mapper, SingleSubscriber emitter) {
        String[] argArray = SqlArgs.toStringArray(args);
        Cursor cursor = null;
        try {
            cursor = rawQuery(query, argArray);
            Object value = null;
            if (cursor.moveToNext()) {
                value = mapper.map(cursor);
            }
            cursor.close();
            cursor = null;
            emitter.onSuccess(value);
        } catch (Exception error) {
            emitter.onError(error);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private Cursor rawQuery(String query, String... selectionArgs) {
        return readableDatabase().rawQuery(query, selectionArgs);
    }

    /**
     * Runs synchronously on the caller's thread; try-with-resources closes the cursor even if map
     * throws.
     */
    public <T> T queryOne(String query, CursorMapper<T> mapper, Object... args) {
        try (Cursor cursor = rawQuery(query, SqlArgs.toStringArray(args))) {
            return cursor.moveToNext() ? mapper.map(cursor) : null;
        }
    }

    /**
     * BUFFER mode queues every mapped row when the subscriber requests fewer than are emitted.
     */
    public <T> Observable<T> observeRows(String query, CursorMapper<T> mapper, Object... args) {
        return Observable.create(emitter -> emitRows(args, query, mapper, emitter), Emitter.BackpressureMode.BUFFER);
    }

    public <T> Single<T> observeOne(String query, CursorMapper<T> mapper, Object... args) {
        return Single.create(emitter -> emitSingle(args, query, mapper, emitter));
    }

    /**
     * CONFLICT_FAIL stops the update at the first constraint violation.
     */
    public void updateRows(String tableName, ContentValues values, String whereClause, Object... whereArgs) {
        String[] args = SqlArgs.toStringArray(whereArgs);
        writableDatabase().updateWithOnConflict(tableName, values, whereClause, args, SQLiteDatabase.CONFLICT_FAIL);
    }

    public void deleteRows(String tableName, String whereClause, Object... whereArgs) {
        String[] args = SqlArgs.toStringArray(whereArgs);
        writableDatabase().delete(tableName, whereClause, args);
    }

    public void deleteAll(String tableName) {
        // A null where clause makes SQLite delete every row of the table.
        writableDatabase().delete(tableName, null, null);
    }

    public Completable executeBlock(Completable.OnSubscribe source) {
        return compose(Completable.create(source));
    }

    /**
     * Converts to an Observable only to reuse applyTransaction, then back to a Completable.
     */
    public Completable compose(Completable query) {
        return applyTransaction(query.toObservable()).toCompletable();
    }

    /**
     * doOnTerminate runs after both completion and error, while setTransactionSuccessful runs only
     * on completion, so an error ends the transaction unmarked and SQLite rolls the work back.
     * SQLiteDatabase ties a transaction to the thread that began it, so the stream should
     * terminate on the thread that subscribed.
     */
    public <T> Observable<T> applyTransaction(Observable<T> observable) {
        return observable
                .doOnSubscribe(() -> beginTransaction())
                .doOnCompleted(() -> setTransactionSuccessful())
                .doOnTerminate(() -> endTransaction());
    }

    public <T> Observable<T> observeWithTransaction(Action1<Emitter<T>> createOperation, Emitter.BackpressureMode mode) {
        return applyTransaction(Observable.create(createOperation, mode));
    }

    /**
     * Unlike executeBlock this opens no transaction; the statement runs once per subscription.
     */
    public Completable executeStatement(String query, Object... args) {
        return Completable.create((CompletableSubscriber emitter) -> runStatement(args, query, emitter));
    }

    public long insertRow(String tableName, ContentValues values) {
        // CONFLICT_REPLACE deletes any existing row that clashes on a unique or primary key and
        // inserts the new one; the result is the new row id, or -1 on error.
        return writableDatabase().insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Reads the whole result eagerly; an empty result gives an empty list, never null.
     */
    public <T> List<T> queryList(String query, CursorMapper<T> mapper, Object... args) {
        String[] selectionArgs = SqlArgs.toStringArray(args);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = rawQuery(query, selectionArgs)) {
            while (cursor.moveToNext()) {
                result.add(mapper.map(cursor));
            }
        }
        return result;
    }
}
