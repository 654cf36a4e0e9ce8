/*
 * The helper compares version with the stored version to choose between onCreate and onUpgrade.
 */
package storage

import android.database.sqlite.SQLiteDatabase

/** The schema: its version, and what runs when the database is created or upgraded. */
abstract class OpenHelperCallback(val version: Int) {
    abstract fun onCreate(db: SQLiteDatabase)

    abstract fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int)
}
