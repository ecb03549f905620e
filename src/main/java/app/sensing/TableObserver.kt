package app.sensing

/**
 * Uploads what the sensor engine database holds, table by table.
 */
interface TableObserver {
    /**
     * Uploads every sensor table, then every location table.
     */
    suspend fun observeAll()

    /**
     * Uploads the named tables only.
     */
    suspend fun observeTables(sensorDataNames: Array<String>)
}
