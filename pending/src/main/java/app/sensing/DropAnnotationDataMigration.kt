package app.sensing

/**
 * Drops the AnnotationData table.
 */
class DropAnnotationDataMigration : t3.b_2(9, 10) {

    override fun a(database: w3.i_2) {
        // Removes the table together with all its rows; nothing is copied first.
        database.execSQL("DROP TABLE AnnotationData")
    }
}
