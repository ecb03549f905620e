package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.google.gson.annotations.SerializedName

/**
 * A location stored with a geofence record: the geofence's center or the fix that triggered it.
 */
data class GeofenceLocation(
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double,
    @SerializedName("horizontal_accuracy")
    val horizontalAccuracy: Float,
    @SerializedName("speed")
    val speed: Float,
    @SerializedName("source")
    val source: String?
) {
    // Accessors under the names GeofenceInsertAdapter binds with.
    fun a(): Float = horizontalAccuracy
    fun c(): Double = latitude
    fun e(): Double = longitude
    fun f(): String? = source
    fun g(): Float = speed
}
