/*
 * Hides how the SQLite database is opened; FrameworkOpenHelper implements it.
 */
package database

import android.database.sqlite.SQLiteDatabase

interface OpenHelper {
    /** The open database, created or upgraded first when needed. */
    fun getWritableDatabase(): SQLiteDatabase
}
