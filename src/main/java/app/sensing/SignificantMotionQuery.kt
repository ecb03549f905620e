package app.sensing

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndex
import androidx.room.util.query
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData
import java.util.concurrent.Callable

/**
 * call() releases the query, so each instance runs only once.
 */
class SignificantMotionQuery(
    private val database: SignificantMotionDao,
    private val query: RoomSQLiteQuery
) : Callable<List<SignificantMotionData>> {

    override fun call(): List<SignificantMotionData> {
        val cursor = query(database.__db, query, false, null)
        try {
            val timeReportedColumn = getColumnIndex(cursor, "reported_time")
            val timeUnixColumn = getColumnIndex(cursor, "time_unix_epoch")
            val batteryColumn = getColumnIndex(cursor, "battery_level")
            val trackingColumn = getColumnIndex(cursor, "tracking_state")
            val idColumn = getColumnIndex(cursor, "id")
            val recordCount = cursor.count
            // Sized to the row count, so adding rows never grows the list.
            val result = ArrayList<SignificantMotionData>(recordCount)
            while (cursor.moveToNext()) {
                val timeReported = cursor.getLong(timeReportedColumn)
                val timeUnix = cursor.getLong(timeUnixColumn)
                val batteryLevel = cursor.getFloat(batteryColumn)
                // A NULL tracking_state becomes null here, and the !! below then throws
                // NullPointerException.
                val trackingState = if (cursor.isNull(trackingColumn)) null else cursor.getString(trackingColumn)
                val id = cursor.getLong(idColumn)
                // type is always 0 for rows read here.
                result.add(SignificantMotionData(
                    reportedTime = timeReported,
                    timeUnixEpocMs = timeUnix,
                    batteryLevel = batteryLevel,
                    trackingState = trackingState!!,
                    type = 0,
                    id = id
                ))
            }
            return result
        } finally {
            cursor.close()
            query.release()
        }
    }
}
