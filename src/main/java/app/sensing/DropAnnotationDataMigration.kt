/*
 * Room migration from schema version 9 to 10 that removes the AnnotationData table.
 */
package app.sensing

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Drops the AnnotationData table.
 */
class DropAnnotationDataMigration : Migration(9, 10) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE AnnotationData")
    }
}
