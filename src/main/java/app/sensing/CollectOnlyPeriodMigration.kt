/*
 * Moves the database schema from version 8 to 9 by creating the CollectOnlyPeriodData table with
 * one CREATE TABLE statement.
 */
package app.sensing

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migration(8, 9). Adds the CollectOnlyPeriodData table to the database.
 */
class CollectOnlyPeriodMigration : Migration(8, 9) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // IF NOT EXISTS stops a rerun from failing when the table is already there.
        database.execSQL("CREATE TABLE IF NOT EXISTS `CollectOnlyPeriodData` " +
            "(`start_time` INTEGER NOT NULL, `encoded_start_time` INTEGER NOT NULL, " +
            "`end_time` INTEGER NOT NULL, `encoded_end_time` INTEGER NOT NULL, " +
            "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
    }
}
