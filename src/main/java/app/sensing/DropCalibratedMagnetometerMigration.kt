/*
 * Room migration from schema 12 to 13 that drops the CalibratedMagnetometerData table.
 */
package app.sensing

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class DropCalibratedMagnetometerMigration : Migration(12, 13) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE CalibratedMagnetometerData");
    }

}
