/*
 * Runs one Room query and maps every row to a StateData holding battery level, geofence position,
 * accuracy and radius, reason, tracking state and time. Column indexes are resolved once before
 * the loop. The cursor and the query are freed in finally whether the mapping succeeds or throws.
 */
package app.sensing

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData
import java.util.concurrent.Callable
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query

class StateDataLoader(
    private val dao: StateDataDao,
    private val query: RoomSQLiteQuery,
) : Callable<List<StateData>> {
    override fun call(): List<StateData> {
        // The false argument skips copying the cursor into memory, and null supplies no
        // cancellation signal.
        val cursor: Cursor = query(dao.__db, query, false, null)
        try {
            val batteryLevelIndex = getColumnIndexOrThrow(cursor, "battery_level")
            val geofenceHorizontalAccuracyIndex = getColumnIndexOrThrow(cursor, "geofence_horizontal_accuracy")
            val geofenceLatitudeIndex = getColumnIndexOrThrow(cursor, "geofence_latitude")
            val geofenceLongitudeIndex = getColumnIndexOrThrow(cursor, "geofence_longitude")
            val geofenceRadiusIndex = getColumnIndexOrThrow(cursor, "geofence_radius")
            val reasonIndex = getColumnIndexOrThrow(cursor, "reason")
            val trackingStateIndex = getColumnIndexOrThrow(cursor, "tracking_state")
            val timeUnixEpochIndex = getColumnIndexOrThrow(cursor, "time_unix_epoch")
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            // Pre-sized to the row count; an empty result gives an empty list.
            val result = ArrayList<StateData>(cursor.count)
            while (cursor.moveToNext()) {
                val tmpBatteryLevel: Float =
                    cursor.getFloat(batteryLevelIndex)
                val tmpGeofenceHorizontalAccuracy: Float
                tmpGeofenceHorizontalAccuracy = cursor.getFloat(geofenceHorizontalAccuracyIndex)
                // Coordinates are read as Double, while accuracy and radius use Float.
                val tmpGeofenceLatitude: Double
                tmpGeofenceLatitude = cursor.getDouble(geofenceLatitudeIndex)
                val tmpGeofenceLongitude: Double
                tmpGeofenceLongitude = cursor.getDouble(geofenceLongitudeIndex)
                val tmpGeofenceRadius: Float
                tmpGeofenceRadius = cursor.getFloat(geofenceRadiusIndex)
                // Reason and tracking state are read without an isNull check.
                val tmpReason: String
                tmpReason = cursor.getString(reasonIndex)
                val tmpTrackingState: String
                tmpTrackingState = cursor.getString(trackingStateIndex)
                val tmpTimeUnixEpoch: Long
                tmpTimeUnixEpoch = cursor.getLong(timeUnixEpochIndex)
                val tmpId: Long
                tmpId = cursor.getLong(idIndex)
                // Arguments are positional; the ninth is always 0L rather than a cursor value, and
                // the id comes last.
                result.add(StateData(tmpBatteryLevel,tmpGeofenceHorizontalAccuracy,tmpGeofenceLatitude,tmpGeofenceLongitude,
                    tmpGeofenceRadius,tmpReason,tmpTrackingState,tmpTimeUnixEpoch,0L,tmpId,))
            }
            return result
        } finally {
            cursor.close()
            // release returns the query object to Room, so it must not be used after this call.
            query.release()
        }
    }
}
