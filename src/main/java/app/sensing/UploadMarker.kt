package app.sensing

/** The upload's chunks of a table are ranges of its row ids. */
typealias RowRange = LimitedRange

/** TableRangeBuilder's name for the query of those ranges. */
typealias TableRangeProvider = TableRangeQuery

/**
 * Where the upload of the tables stops while a collect-only period is stored: only rows stamped
 * before its start are uploaded. ActivityData rows carry plain times ([activityMarker]), the other
 * tables encoded ones ([dataMarker]).
 */
data class UploadMarker(val activityMarker: Long, val dataMarker: Long)

/**
 * Reads the upload marker from the latest collect-only period.
 */
class UploadMarkerDao(private val periods: SampleDao) {
    suspend fun latestMarker(): UploadMarker? =
        (periods.getLatestPeriod() as CollectOnlyPeriodData?)?.let { UploadMarker(it.startTime, it.encodedStartTime) }
}

/**
 * The row ids of one table of the engine's database.
 */
class TableIdDao(private val dao: SensorDataDao) {
    suspend fun firstRowId(): Long? = dao.getMinId()

    suspend fun lastRowId(): Long? = dao.getMaxId()

    /** The last row stamped before [time]. */
    suspend fun lastRowIdUpTo(time: Long): Long? = dao.getMaxIdBefore(time)
}
