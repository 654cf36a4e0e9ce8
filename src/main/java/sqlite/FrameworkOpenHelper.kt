/*
 * Adapts the framework SQLiteOpenHelper to OpenHelper. Schema creation and upgrades are handed to
 * an OpenHelperCallback, whose version goes to the superclass. getWritableDatabase is inherited
 * from SQLiteOpenHelper, which calls onCreate or onUpgrade as the stored version requires. A null
 * name stays null, so the database is kept in memory.
 */
package sqlite

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import database.OpenHelper
import storage.OpenHelperCallback

import java.io.File

/** An OpenHelper on the framework's SQLite; with useNoBackupDirectory a named database lives in noBackupFilesDir. */
class FrameworkOpenHelper(
    context: Context,
    name: String?,
    private val callback: OpenHelperCallback,
    useNoBackupDirectory: Boolean,
    val allowDataMigration: Boolean
) : SQLiteOpenHelper(
    context,
    if (useNoBackupDirectory && name != null) File(context.noBackupFilesDir, name).path else name,
    null,
    callback.version
), OpenHelper {
    override fun onCreate(db: SQLiteDatabase) = callback.onCreate(db)

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) =
        callback.onUpgrade(db, oldVersion, newVersion)
}
