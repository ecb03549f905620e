package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import app.sensing.NamedItem
import com.google.gson.annotations.SerializedName

/**
 * A location fix as the filter engine takes it. Accuracies, speed and course the fix does not
 * have are -1 (or null for the vertical, speed and course accuracies).
 */
data class LocationTuple(
    @SerializedName("ts") val timestamp: Long,
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double,
    @SerializedName("altitude") val altitude: Double,
    @SerializedName("horizontal_accuracy") val horizontalAccuracy: Float,
    @SerializedName("speed") val speed: Float,
    @SerializedName("course") val course: Float,
    @SerializedName("fix_ts") val fixTimestamp: Long,
    @SerializedName("gps") val isGps: Boolean,
    @SerializedName("source") val source: String,
    @SerializedName("vertical_accuracy") val verticalAccuracy: Double?,
    @SerializedName("speed_accuracy") val speedAccuracy: Double?,
    @SerializedName("course_accuracy") val courseAccuracy: Double?,
    @SerializedName("elapsed_realtime") val elapsedRealtime: Long,
) : BaseData(), Tuple, NamedItem {

    override fun describe(): String {
        return "location"
    }

    /** A tuple without a source leaves the field out of its JSON. */
    fun omitsSource(): Boolean = source.isEmpty()
}
