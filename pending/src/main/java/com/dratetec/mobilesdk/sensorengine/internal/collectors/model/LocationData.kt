package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import kotlin.reflect.KClass
import app.sensing.LocationFlowProvider
import app.sensing.SensorDataMapper
import app.sensing.SensorReading
import t9.c_2

internal data class LocationData(
    @c_2("altitude")
    val altitude: Double,

    @c_2("battery_level")
    override var batteryLevel: Float,

    @c_2("course")
    var course: Float,

    @c_2("horizontal_accuracy")
    var horizontalAccuracy: Float,

    @c_2("latitude")
    val latitude: Double,

    @c_2("longitude")
    val longitude: Double,

    @c_2("powered")
    val powered: Int,

    @c_2("speed")
    var speed: Float,

    @c_2("source")
    val source: String,

    @c_2("time_unix_epoch")
    override var timestamp: Long,

    @c_2("time_zone")
    val timeZone: Int,

    @c_2("vertical_accuracy")
    var verticalAccuracy: Float,

    @c_2("wifi_state")
    val wifiState: Int,

    @c_2("audio_context")
    val audioContext: String,

    @c_2("network")
    val network: String,

    @c_2("tracking_config_version")
    val version: String,

    @c_2("tracking_state")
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
     * Mutable and defaulted to LocationFlowProvider, so the origin can be reassigned after
     * construction.
     */
    @Transient
    override var collectorOrigin: KClass<*> = LocationFlowProvider::class

    /**
     * Transient and null until something assigns it.
     */
    @Transient
    var osLocation: SensorReading? = null

    /**
     * Rewrites fields in place, so a second call would pass timestamp through ratioForDuration
     * again. Accuracies keep 4 digits and course, battery and speed keep 10. Latitude, longitude
     * and altitude are left unrounded.
     */
    override fun encode(encoder: SensorDataMapper) {
        timestamp =
            encoder.roundTo(encoder.ratioForDuration(timestamp), 11).toLong()
        course = encoder.roundTo(course.toDouble(), 10).toFloat()
        batteryLevel = encoder.roundTo(batteryLevel.toDouble(), 10).toFloat()
        horizontalAccuracy = encoder.roundTo(horizontalAccuracy.toDouble(), 4).toFloat()
        speed = encoder.roundTo(speed.toDouble(), 10).toFloat()
        verticalAccuracy = encoder.roundTo(verticalAccuracy.toDouble(), 4).toFloat()
    }

}
