/*
 * Issues schema SQL on a given SQLiteDatabase: index creation, table drops, table creation and
 * column additions, with ColumnDefinition.toSql supplying each column clause. Table, column and
 * index names are spliced into the SQL text as given.
 */
package ua.belvavex.mdmaillite.database;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SchemaUtils {

    /**
     * The index name comes from column plus "_idx", independent of fields; createIndex(db, "mail",
     * "date", {"date", "id"}) runs CREATE INDEX IF NOT EXISTS date_idx ON mail(date, id);, and a
     * repeat call does nothing.
     */
    public static void createIndex(SQLiteDatabase db, String tableName, String column, String[] fields) {
        String indexFields = TextUtils.join(", ", fields);
        db.execSQL("CREATE INDEX IF NOT EXISTS " + column + "_idx ON " + tableName + "(" + indexFields + ");");
    }

    public static void dropTable(SQLiteDatabase db, String tableName) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName + ";");
    }

    public static class CreateTableBuilder {
        private final String tableName;
        private final List<ColumnDefinition> columns;

        public CreateTableBuilder(String tableName) {
            this.tableName = tableName;
            this.columns = new ArrayList<ColumnDefinition>();
        }

        public CreateTableBuilder addColumn(ColumnDefinition column) {
            columns.add(column);
            return this;
        }

        /**
         * Columns appear in the order added; with no IF NOT EXISTS, running this when the table
         * already exists throws an SQLException.
         */
        public void execute(SQLiteDatabase db) {
            List<String> columnSql = new ArrayList<String>();
            for (ColumnDefinition column : columns) {
                columnSql.add(column.toSql());
            }
            String columnsString = TextUtils.join(", ", columnSql);
            db.execSQL("CREATE TABLE " + tableName + "(" + columnsString + ");");
        }
    }

    public static class AlterTableBuilder {
        private final List<ColumnDefinition> columns;
        private final String tableName;

        public AlterTableBuilder(String tableName) {
            this.tableName = tableName;
            this.columns = new ArrayList<ColumnDefinition>();
        }

        public AlterTableBuilder addColumn(ColumnDefinition column) {
            columns.add(column);
            return this;
        }

        /**
         * SQLite's ADD COLUMN takes one column per statement, hence one ALTER per column; the
         * transaction makes them all-or-nothing, since endTransaction in finally rolls back if any
         * statement threw before setTransactionSuccessful.
         */
        public void execute(SQLiteDatabase db) {
            db.beginTransaction();
            try {
                for (ColumnDefinition column : columns) {
                    db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column.toSql() + ";");
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }
}
