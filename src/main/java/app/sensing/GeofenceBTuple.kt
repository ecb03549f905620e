/*
 * Carries one geofence record whose fields Gson reads and writes under the snake_case keys in the
 * annotations. Exit distance, center and trigger may be null, while the other fields have non-null
 * types.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import com.google.gson.annotations.SerializedName

internal data class GeofenceBTuple(
    @SerializedName("exit_reason") val exitReason: String,
    @SerializedName("battery_level") val batteryLevel: Float,

    @SerializedName("exit_distance") val exitDistance: Float?,
    @SerializedName("center") val center: GeofenceLocation2?,
    @SerializedName("trigger") val trigger: GeofenceLocation2?,
    @SerializedName("radius") val radius: Float,
    @SerializedName("ts") val timestamp: Long,
    @SerializedName("tracking_state") val trackingState: String,
    @SerializedName("type") val type: String,
    @SerializedName("id") val geofenceId: String,
) : Tuple, NamedItem {

    /**
     * Same label for every instance, whatever its field values.
     */
    override fun describe(): String = "geofence"
}
