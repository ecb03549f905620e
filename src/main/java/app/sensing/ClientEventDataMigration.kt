/*
 * Room migration from schema 10 to 11 that drops ClientEventData and recreates it empty, so any
 * rows already in that table are discarded.
 */
package app.sensing

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class ClientEventDataMigration : Migration(10, 11) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE ClientEventData")
        database.execSQL("CREATE TABLE `ClientEventData` (`event_value` TEXT NOT NULL, `time_unix_epoch` INTEGER NOT NULL, `event_type` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
    }
}
