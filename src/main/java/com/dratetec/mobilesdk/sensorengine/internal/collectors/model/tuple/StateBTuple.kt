/*
 * Holds one snapshot of battery level and tracking state together with a geofence centre, radius
 * and horizontal accuracy, tagged with a reason and a timestamp, for Gson to write under the
 * SerializedName keys; describe() returns state.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import app.sensing.NamedItem
import com.google.gson.annotations.SerializedName

internal data class StateBTuple(
    @SerializedName("battery_level") private val batteryLevel: Float,
    @SerializedName("geofence_longitude") private val geofenceLongitude: Double,
    @SerializedName("geofence_latitude") private val geofenceLatitude: Double,
    @SerializedName("reason") private val reason: String,
    //geofence radius
    @SerializedName("geofence_radius") private val geofenceRadius: Float,
    @SerializedName("ts") private val timestamp: Long,
    @SerializedName("tracking_state") private val trackingState: String,
    @SerializedName("geofence_horizontal_accuracy") private val geofenceHorizontalAccuracy: Float,
): Tuple, NamedItem {

    override fun describe(): String {
        return "state"
    }

}
