package database

import android.content.Context

import storage.OpenHelperCallback

/** What an OpenHelper is made from; a null name is an in-memory database. */
class OpenHelperConfig(
    val context: Context,
    val name: String?,
    val callback: OpenHelperCallback,
    val useNoBackupDirectory: Boolean = false,
    val allowDataMigration: Boolean = false
)
