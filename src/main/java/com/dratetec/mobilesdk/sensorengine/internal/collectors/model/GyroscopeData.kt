/*
 * Carries one gyroscope sample from SensorEventCollector3 toward storage, written under the gyro_x
 * to gyro_z JSON keys. The four-argument constructor sets tracking state UNKNOWN and id 0 and
 * stores the sensor's own timestamp. The timestamp, the axes and trackingState are var so that
 * later steps can rewrite them in place.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import app.sensing.DurationEstimator
import app.sensing.SensorEventCollector3
import com.google.gson.annotations.SerializedName
import kotlin.reflect.KClass

/**
 * One gyroscope sample, rad/s about each axis, with the sign the sensor reports.
 */
data class GyroscopeData(
    @SerializedName("time_unix_epoch")
    override var timestamp: Long,
    @SerializedName("gyro_x")
    var x: Float,
    @SerializedName("gyro_y")
    var y: Float,
    @SerializedName("gyro_z")
    var z: Float,
    @SerializedName("tracking_state")
    override var trackingState: String,
    @Transient
    val id: Long
) : BaseData(), UnprocessedTimestampData, PersistsState, Persisted, FixedFloatEncodable {
    constructor(timestampNanoseconds: Long, xRadians: Float, yRadians: Float, zRadians: Float) :
            this(timestampNanoseconds, xRadians, yRadians, zRadians, "UNKNOWN", 0L)

    override val collectorOrigin: KClass<*>
        get() = SensorEventCollector3::class

    /**
     * Works in place: the rounded values replace the originals, so equals and hashCode differ
     * afterwards and a second call transforms the timestamp again.
     */
    override fun encode(encoder: DurationEstimator) {
        timestamp = encoder.roundTo(encoder.ratioForDuration(timestamp), 11).toLong()
        x = encoder.roundTo(x.toDouble(), 10).toFloat()
        y = encoder.roundTo(y.toDouble(), 10).toFloat()
        z = encoder.roundTo(z.toDouble(), 10).toFloat()
    }

    // Accessors under the names GyroscopeInsertAdapter binds with.
    fun d(): String = trackingState
    fun e(): Long = timestamp
    fun g(): Long = id
    fun h(): Float = x
    fun i(): Float = y
    fun j(): Float = z
}
