/*
 * Holds one location fix as a Gson record whose JSON keys come from the @SerializedName
 * annotations. The constructor carries coordinates, accuracies, device state and tracking
 * metadata, and fields marked @Transient stay out of the JSON. encode rewrites the timestamp and
 * the five Float measurements in place, so a record holds raw values before that call and
 * converted ones after it.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import kotlin.reflect.KClass
import app.sensing.LocationFlowProvider
import app.sensing.DurationEstimator
import app.sensing.SensorReading
import com.google.gson.annotations.SerializedName

internal data class LocationData(
    @SerializedName("altitude")
    val altitude: Double,

    @SerializedName("battery_level")
    override var batteryLevel: Float,

    @SerializedName("course")
    var course: Float,

    @SerializedName("horizontal_accuracy")
    var horizontalAccuracy: Float,

    @SerializedName("latitude")
    val latitude: Double,

    @SerializedName("longitude")
    val longitude: Double,

    @SerializedName("powered")
    val powered: Int,

    @SerializedName("speed")
    var speed: Float,

    @SerializedName("source")
    val source: String,

    @SerializedName("time_unix_epoch")
    override var timestamp: Long,

    @SerializedName("time_zone")
    val timeZone: Int,

    @SerializedName("vertical_accuracy")
    var verticalAccuracy: Float,

    @SerializedName("wifi_state")
    val wifiState: Int,

    @SerializedName("audio_context")
    val audioContext: String,

    @SerializedName("network")
    val network: String,

    @SerializedName("tracking_config_version")
    val version: String,

    @SerializedName("tracking_state")
    override var trackingState: String,

    @Transient
    val id: Long,

    ) : BaseData(),
    Battery,
    UnprocessedTimestampData,
    PersistsState,
    Persisted,
    FixedFloatEncodable,
    StateAffecting {

    /**
     * Declared in the class body, so it is left out of equals, hashCode and copy, and Gson skips
     * it because it is transient.
     */
    @Transient
    override var collectorOrigin: KClass<*> = LocationFlowProvider::class

    /**
     * Starts null and is not a constructor parameter, so copy() returns a record whose osLocation
     * is null again.
     */
    @Transient
    var osLocation: SensorReading? = null

    /**
     * Overwrites fields rather than returning new values, so a second call converts values that
     * were already converted. Altitude, latitude and longitude are Doubles that it leaves
     * untouched.
     */
    override fun encode(encoder: DurationEstimator) {
        timestamp =
            encoder.roundTo(encoder.ratioForDuration(timestamp), 11).toLong()
        course = encoder.roundTo(course.toDouble(), 10).toFloat()
        batteryLevel = encoder.roundTo(batteryLevel.toDouble(), 10).toFloat()
        horizontalAccuracy = encoder.roundTo(horizontalAccuracy.toDouble(), 4).toFloat()
        speed = encoder.roundTo(speed.toDouble(), 10).toFloat()
        verticalAccuracy = encoder.roundTo(verticalAccuracy.toDouble(), 4).toFloat()
    }

}
