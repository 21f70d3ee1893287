/*
 * Describes one SQLite column as a fluent builder and renders it as a column clause for the table
 * builders in SchemaUtils. A type method such as integer sets the name and type, modifier calls
 * set flags or a default, and toSql joins them; for example
 * integer("id").primaryKey().autoIncrement() gives "id INTEGER PRIMARY KEY AUTOINCREMENT".
 */
package ua.belvavex.mdmaillite.database;

public class ColumnDefinition {

    private String columnName;
    private String type;
    private boolean primaryKey = false;
    private boolean autoIncrement = false;
    private boolean notNull = false;
    private Object defaultValue = null;

    public ColumnDefinition autoIncrement() {
        autoIncrement = true;
        notNull = false;
        return this;
    }

    /**
     * Each type method overwrites both name and type, so if several are chained the last one wins.
     */
    public ColumnDefinition blob(String columnName) {
        this.columnName = columnName;
        this.type = "BLOB";
        return this;
    }

    /**
     * Clauses always come out in the order name, type, PRIMARY KEY, AUTOINCREMENT, NOT NULL,
     * DEFAULT, whatever order the modifiers were called in.
     */
    String toSql() {
        StringBuilder sb = new StringBuilder();
        sb.append(columnName);
        sb.append(" ");
        sb.append(type);

        if (primaryKey) {
            sb.append(" PRIMARY KEY");
        }
        if (autoIncrement) {
            sb.append(" AUTOINCREMENT");
        }
        if (notNull) {
            sb.append(" NOT NULL");
        }
        if (defaultValue != null) {
            sb.append( " DEFAULT ");
            // Only TEXT defaults are wrapped in double quotes; any other type appends the value's
            // toString, so text("s").defaultValue("new") gives s TEXT DEFAULT "new" and
            // integer("n").defaultValue(0) gives n INTEGER DEFAULT 0.
            if ("TEXT".equals(type)) {
                sb.append("\"").append(defaultValue).append("\"");
            } else {
                sb.append(defaultValue);
            }
        }
        return sb.toString();
    }

    public ColumnDefinition defaultValue(Object value) {
        this.defaultValue = value;
        return this;
    }

    public ColumnDefinition integer(String columnName) {
        this.columnName = columnName;
        this.type = "INTEGER";
        return this;
    }

    public ColumnDefinition primaryKey() {
        primaryKey = true;
        notNull = false;
        return this;
    }

    public ColumnDefinition text(String columnName) {
        this.columnName = columnName;
        this.type = "TEXT";
        return this;
    }
}
