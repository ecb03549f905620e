/*
 * Carries one linear acceleration sample from SensorEventConverter toward storage, written under
 * the same accel_x to accel_z JSON keys as GravityData. The four-argument constructor fills in
 * tracking state UNKNOWN and id 0 around the sensor's own timestamp.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import app.sensing.DurationEstimator
import app.sensing.SensorEventConverter
import com.google.gson.annotations.SerializedName
import kotlin.reflect.KClass

/**
 * One linear acceleration sample (gravity removed), m/s² along each axis, negated like the
 * accelerometer samples.
 */
data class UserAccelerationData(
    @SerializedName("time_unix_epoch")
    override var timestamp: Long,
    @SerializedName("accel_x")
    var x: Float,
    @SerializedName("accel_y")
    var y: Float,
    @SerializedName("accel_z")
    var z: Float,
    @SerializedName("tracking_state")
    override var trackingState: String,
    @Transient
    val id: Long
) : BaseData(), UnprocessedTimestampData, PersistsState, Persisted, FixedFloatEncodable {
    constructor(timestampNanoseconds: Long, xMs2: Float, yMs2: Float, zMs2: Float) :
            this(timestampNanoseconds, xMs2, yMs2, zMs2, "UNKNOWN", 0L)

    override val collectorOrigin: KClass<*>
        get() = SensorEventConverter::class

    /**
     * Replaces the timestamp and the axes with rounded values in place, so a second call
     * transforms the timestamp again and equality changes afterwards.
     */
    override fun encode(encoder: DurationEstimator) {
        timestamp = encoder.roundTo(encoder.ratioForDuration(timestamp), 11).toLong()
        x = encoder.roundTo(x.toDouble(), 10).toFloat()
        y = encoder.roundTo(y.toDouble(), 10).toFloat()
        z = encoder.roundTo(z.toDouble(), 10).toFloat()
    }
}
