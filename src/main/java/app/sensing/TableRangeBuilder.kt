/*
 * Splits a table's rows into consecutive id ranges for upload, each tagged with the table name and
 * session. The upper id comes from the latest upload marker when one applies, otherwise from the
 * table's last row. The database is resolved lazily from the provider on first use.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.TableRange
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.TableWithSessionInfo
import javax.inject.Provider

internal class TableRangeBuilder(
    databaseProvider: Provider<*>,
) : TableRangeProvider {

    private val sensorEngineDatabase: SensorEngineDatabase by lazy(DatabaseSupplier(databaseProvider))

    override suspend fun buildTableRanges(info: TableWithSessionInfo): List<TableRange> {
        val tableName = info.tableName
        val sessionId = info.sessionId
        val sessionTag = info.sessionTag
        val marker = sensorEngineDatabase.markerDao().latestMarker()
        val (firstId, lastId) = findIdRange(tableName, marker)
        // EventData is split into chunks of 100 rows and every other table into chunks of 10000;
        // each range's end is read back from RowRange.
        val chunkSize = if (tableName == "EventData") 100L else 10000L
        val ranges = ArrayList<TableRange>()
        // Splits [firstId, lastId] into consecutive row ranges
        var range: RowRange? =
            if (firstId != null && lastId != null && firstId <= lastId) RowRange(firstId, lastId, chunkSize) else null
        // Each pass starts one past the previous end and stops once that passes lastId; a missing
        // id, or firstId above lastId, returns an empty list.
        while (range != null) {
            ranges.add(TableRange(tableName, range, sessionId, sessionTag))
            val nextId = range.end + 1L
            range = if (lastId == null || nextId > lastId) null else RowRange(nextId, lastId, chunkSize)
        }
        return ranges
    }

    suspend fun findIdRange(tableName: String, marker: UploadMarker?): Pair<Long?, Long?> {
        // DeviceContextData is always read in full, and so is every table when no marker exists;
        // otherwise ActivityData is capped at activityMarker and all other tables at dataMarker.
        if (marker == null || tableName == "DeviceContextData") {
            val firstId = sensorEngineDatabase.tableDao(tableName)?.firstRowId()
            val lastId = sensorEngineDatabase.tableDao(tableName)?.lastRowId()
            return Pair(firstId, lastId)
        }
        val markerValue = if (tableName == "ActivityData") marker.activityMarker else marker.dataMarker
        val firstId = sensorEngineDatabase.tableDao(tableName)?.firstRowId()
        val lastId = sensorEngineDatabase.tableDao(tableName)?.lastRowIdUpTo(markerValue)
        return Pair(firstId, lastId)
    }
}

private class DatabaseSupplier(
    private val databaseProvider: Provider<*>,
) : () -> SensorEngineDatabase {
    override fun invoke(): SensorEngineDatabase =
        databaseProvider.get() as SensorEngineDatabase
}
