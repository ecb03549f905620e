/*
 * Runs a prepared Room query against the geofence DAO's database and turns each row into a
 * GeofenceData record. All nineteen column indexes are resolved by name first, then every row
 * builds one record with an optional center location and an optional trigger location, each drawn
 * from its own group of five columns. The cursor and the query are both released in the finally
 * block, whether the rows were read or a read failed.
 */
package app.sensing

import androidx.room.RoomSQLiteQuery
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceLocation
import java.util.concurrent.Callable
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query

class GeofenceDataQuery(
    private val dao: GeofenceDao,
    private val query: RoomSQLiteQuery,
) : Callable<List<GeofenceData>> {

    override fun call(): List<GeofenceData> {
        // The cursor is not copied (maybeCopy is false) and no cancellation signal is passed.
        val c = query(dao.database, this.query, false, null)
        try {
            // Any missing column makes getColumnIndexOrThrow throw IllegalArgumentException here,
            // before a row is read, so the query must select all nineteen names.
            val geofenceIdIndex = getColumnIndexOrThrow(c, "geofence_id")
            val radiusIndex = getColumnIndexOrThrow(c, "radius")
            val timeIndex = getColumnIndexOrThrow(c, "time_unix_epoch")
            val batteryIndex = getColumnIndexOrThrow(c, "battery_level")
            val exitReasonIndex = getColumnIndexOrThrow(c, "exit_reason")
            val exitDistanceIndex = getColumnIndexOrThrow(c, "exit_distance")
            val stateIndex = getColumnIndexOrThrow(c, "tracking_state")
            val typeIndex = getColumnIndexOrThrow(c, "type")
            val idIndex = getColumnIndexOrThrow(c, "id")
            // These five center columns, like the five trigger columns below, are tested together
            // to decide whether a location exists.
            val centerLatIndex = getColumnIndexOrThrow(c, "geofence_center_latitude")
            val centerLonIndex = getColumnIndexOrThrow(c, "geofence_center_longitude")
            val centerAccIndex = getColumnIndexOrThrow(c, "geofence_center_horizontal_accuracy")
            val centerSpeedIndex = getColumnIndexOrThrow(c, "geofence_center_speed")
            val centerSrcIndex = getColumnIndexOrThrow(c, "geofence_center_source")
            val trigLatIndex = getColumnIndexOrThrow(c, "geofence_trigger_latitude")
            val trigLonIndex = getColumnIndexOrThrow(c, "geofence_trigger_longitude")
            val trigAccIndex = getColumnIndexOrThrow(c, "geofence_trigger_horizontal_accuracy")
            val trigSpeedIndex = getColumnIndexOrThrow(c, "geofence_trigger_speed")
            val trigSrcIndex = getColumnIndexOrThrow(c, "geofence_trigger_source")
            // Capacity is preset from the row count; an empty result gives an empty list.
            return ArrayList<GeofenceData>(c.count).also { out ->
                while (c.moveToNext()) {
                    // A location is null only when all five of its columns are NULL; if any one
                    // holds a value, a GeofenceLocation is built and its numeric fields are read
                    // with plain getDouble or getFloat rather than turned into null. For example,
                    // a row with center latitude and longitude set but accuracy, speed and source
                    // NULL still yields a center location, with source null. Only exitDistance and
                    // the two sources are mapped to null one by one; the positional argument
                    // before idx is always 0L.
                    out.add(
                        GeofenceData(
                            geofenceId = c.getString(geofenceIdIndex),
                            radius = c.getFloat(radiusIndex),
                            geofenceCenterLocation = if (c.isNull(centerLatIndex) &&
                                c.isNull(centerLonIndex) &&
                                c.isNull(centerAccIndex) &&
                                c.isNull(centerSpeedIndex) &&
                                c.isNull(centerSrcIndex)
                            ) null else GeofenceLocation(
                                latitude = c.getDouble(centerLatIndex),
                                longitude = c.getDouble(centerLonIndex),
                                horizontalAccuracy = c.getFloat(centerAccIndex),
                                speed = c.getFloat(centerSpeedIndex),
                                source = if (c.isNull(centerSrcIndex)) null else c.getString(centerSrcIndex),
                            ),
                            geofenceTriggerLocation = if (c.isNull(trigLatIndex) &&
                                c.isNull(trigLonIndex) &&
                                c.isNull(trigAccIndex) &&
                                c.isNull(trigSpeedIndex) &&
                                c.isNull(trigSrcIndex)
                            ) null else GeofenceLocation(
                                latitude = c.getDouble(trigLatIndex),
                                longitude = c.getDouble(trigLonIndex),
                                horizontalAccuracy = c.getFloat(trigAccIndex),
                                speed = c.getFloat(trigSpeedIndex),
                                source = if (c.isNull(trigSrcIndex)) null else c.getString(trigSrcIndex),
                            ),
                            timeUnixEpoch = c.getLong(timeIndex),
                            batteryLevel = c.getFloat(batteryIndex),
                            reason = c.getString(exitReasonIndex),
                            exitDistance = if (c.isNull(exitDistanceIndex)) null else c.getFloat(exitDistanceIndex),
                            trackingState = c.getString(stateIndex),
                            dataType = c.getString(typeIndex),
                            0L,
                            idx = c.getLong(idIndex),
                        )
                    )
                }
            }
        } finally {
            // The cursor is closed first and query.release() is called after it, on both the normal and
            // the exception path.
            c.close()
            query.release()
        }
    }
}
