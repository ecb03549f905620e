/*
 * Runs a Room query and maps every cursor row into an InfractionData, reading columns by name. The
 * cursor and the query statement are both released in the finally block, whether the mapping
 * finishes or throws.
 */
package app.sensing

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData
import java.util.concurrent.Callable

internal class InfractionLoader(
    private val database: SensorDaoHolder,
    private val statement: RoomSQLiteQuery,
) : Callable<List<InfractionData>> {
    override fun call(): List<InfractionData> {
        val cursor = query(database.database, statement, false, null)
        try {
            // Column indices are looked up once before the loop, so a missing column throws before
            // any row is read; the finally block still runs.
            val timestampIndex = getColumnIndexOrThrow(cursor, "time_unix_epoch")
            val timeZoneIndex = getColumnIndexOrThrow(cursor, "time_zone")
            val typeIndex = getColumnIndexOrThrow(cursor, "type")
            val valueIndex = getColumnIndexOrThrow(cursor, "value")
            val trackingStateIndex = getColumnIndexOrThrow(cursor, "tracking_state")
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            // The list is presized to the row count, and an empty result returns an empty list.
            val infractions = ArrayList<InfractionData>(cursor.count)
            while (cursor.moveToNext()) {
                infractions.add(
                    InfractionData(
                        timestamp = cursor.getLong(timestampIndex),
                        timeZone = cursor.getInt(timeZoneIndex),
                        type = (if (cursor.isNull(typeIndex)) null else cursor.getString(typeIndex))!!,
                        value = cursor.getInt(valueIndex),
                    ).apply {
                        // The trackingState and id fields are set after construction. As with
                        // type, a NULL tracking_state makes the !! throw, which aborts the whole
                        // load.
                        trackingState = (if (cursor.isNull(trackingStateIndex)) null else cursor.getString(trackingStateIndex))!!
                        id = cursor.getLong(idIndex)
                    },
                )
            }
            return infractions
        } finally {
            cursor.close()
            // The statement is released after the cursor closes, on both the normal path and the
            // exception path.
            statement.release()
        }
    }
}
