/*
 * Room migration from schema 11 to 12 that adds a non-null bluetooth_perm column, filling existing
 * rows with -1.
 */
package app.sensing

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class DeviceContextMigration11To12 : Migration(11, 12) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE DeviceContextData ADD COLUMN bluetooth_perm INTEGER NOT NULL DEFAULT -1")
    }
}
