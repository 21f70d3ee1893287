package ua.belvavex.mdmaillite.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import n.a;
import n.b;
import n.c;
import n.d;
import n.h_2;
import n.i_2;

import ua.belvavex.mdmaillite.storage.DatabaseHelper;
import ua.belvavex.mdmaillite.util.SqlArgs;

@Singleton
public class DatabaseManager {
    /**
     * Reads column 0 of the current row as an int.
     */
    public static final CursorMapper<Integer> INTEGER_MAPPER = new CursorMapper<Integer>() {
        @Override
        public Integer map(Cursor cursor) {
            return cursor.getInt(0);
        }
    };
    /**
     * Callers map only after moveToNext succeeds, so this is true whenever it is called. With
     * queryOne, an empty result yields null, not false.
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

    private void beginTransaction2() {
        writableDatabase().beginTransaction();
    }

    private void setTransactionSuccessful2() {
        writableDatabase().setTransactionSuccessful();
    }

    private void endTransaction2() {
        writableDatabase().endTransaction();
    }

    /**
     * The cursor is closed straight away and never read. Failures go to emitter.onError instead of
     * being thrown.
     */
    private void runStatement(Object[] args, String query, b emitter) {
        try {
            String[] argArray = SqlArgs.toStringArray(args);
            Cursor cursor = writableDatabase().rawQuery(query, argArray);
            cursor.close();
            emitter.onCompleted();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    private void emitRows(Object[] args, String query, CursorMapper<?> mapper, c emitter) {
        String[] argArray = SqlArgs.toStringArray(args);
        Cursor cursor = null;
        try {
            cursor = rawQuery2(query, argArray);
            while (cursor.moveToNext()) {
                emitter.onNext(mapper.map(cursor));
            }
            // Nulling the cursor after close keeps the catch block from closing it again if
            // onCompleted throws.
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

    private void emitSingle(Object[] args, String query, CursorMapper<?> mapper, i_2 emitter) {
        String[] argArray = SqlArgs.toStringArray(args);
        Cursor cursor = null;
        try {
            cursor = rawQuery2(query, argArray);
            Object value = null;
            // With no rows the emitter receives null.
            if (cursor.moveToNext()) {
                value = mapper.map(cursor);
            }
            // As in emitRows, clearing the reference stops finally from closing the cursor a
            // second time.
            cursor.close();
            cursor = null;
            emitter.c(value);
        } catch (Exception error) {
            emitter.b(error);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The varargs are passed to rawQuery as its selection arguments.
     */
    private Cursor rawQuery2(String query, String... tables) {
        return readableDatabase().rawQuery(query, tables);
    }

    /**
     * Maps only the first row and returns null when there is none. The cursor is closed even if
     * the mapper throws.
     */
    public <T> T queryOne(String query, CursorMapper<T> mapper, Object... args) {
        try (Cursor cursor = rawQuery2(query, SqlArgs.toStringArray(args))) {
            return cursor.moveToNext() ? mapper.map(cursor) : null;
        }
    }

    public <T> d<T> observeRows(String query, CursorMapper<T> mapper, Object... args) {
        return d.f(emitter -> emitRows(args, query, mapper, emitter), c.a.BUFFER);
    }

    public <T> h_2<T> observeOne(String query, CursorMapper<T> mapper, Object... args) {
        return h_2.a(emitter -> emitSingle(args, query, mapper, emitter));
    }

    /**
     * The first argument is used as the table name. CONFLICT_FAIL stops the update at the first
     * constraint violation.
     */
    public void updateRows(String query, ContentValues values, String whereClause, Object... whereArgs) {
        String[] args = SqlArgs.toStringArray(whereArgs);
        writableDatabase().updateWithOnConflict(query, values, whereClause, args, SQLiteDatabase.CONFLICT_FAIL);
    }

    public void deleteRows(String tableName, String whereClause, Object... whereArgs) {
        String[] args = SqlArgs.toStringArray(whereArgs);
        writableDatabase().delete(tableName, whereClause, args);
    }

    /**
     * A null where clause removes every row.
     */
    public void deleteAll(String tableName) {
        writableDatabase().delete(tableName, null, null);
    }

    public a executeBlock(a.n_2 source) {
        return compose(a.a(source));
    }

    public a compose(a query) {
        return applyTransaction(query.q()).F();
    }

    /**
     * endTransaction commits only if setTransactionSuccessful ran before it; otherwise it rolls
     * back. Keep the hooks paired so every begin gets exactly one end.
     */
    public <T> d<T> applyTransaction(d<T> observable) {
        return observable
                .j(() -> beginTransaction2())
                .h(() -> setTransactionSuccessful2())
                .k(() -> endTransaction2());
    }

    public <T> d<T> observeWithTransaction(n.n.b<c<T>> createOperation, c.a mode) {
        return applyTransaction(d.f(createOperation, mode));
    }

    /**
     * Nothing touches the database until runStatement is invoked with an emitter. The args are
     * captured as given.
     */
    public a executeStatement(String query, Object... args) {
        return a.a((b emitter) -> runStatement(args, query, emitter));
    }

    /**
     * CONFLICT_REPLACE removes a row that clashes on a unique key, then inserts. Returns the new
     * row id, or -1 on error.
     */
    public long insertRow(String tableName, ContentValues values) {
        return writableDatabase().insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns an empty list, never null, when nothing matches.
     */
    public <T> List<T> queryList(String query, CursorMapper<T> mapper, Object... args) {
        String[] questionMark = SqlArgs.toStringArray(args);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = rawQuery2(query, questionMark)) {
            while (cursor.moveToNext()) {
                result.add(mapper.map(cursor));
            }
        }
        return result;
    }
}
