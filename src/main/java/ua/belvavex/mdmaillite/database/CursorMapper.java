package ua.belvavex.mdmaillite.database;

import android.database.Cursor;

/**
 * CursorMapper for mapping each row of Cursor res to objects of T
 */

public interface CursorMapper<T>           {
    /**
     * Called once per row, with the cursor already moved onto that row.
     */
    T map(Cursor cursor);
}
