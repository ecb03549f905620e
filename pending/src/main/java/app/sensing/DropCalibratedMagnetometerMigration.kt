package app.sensing

class DropCalibratedMagnetometerMigration : t3.b_2(12, 13) {
    override fun a(database: w3.i_2) {
        // There is no IF EXISTS, so this fails when the table is already gone. Its rows are not
        // kept.
        database.execSQL("DROP TABLE CalibratedMagnetometerData");
    }

}
