/*
 * Holds one accelerometer sample that Gson serialises under snake_case keys, with the id left out.
 * encode rewrites the timestamp and the three axis values in place through the DurationEstimator.
 * downSample feeds the current values to the down-sampler. Because encode mutates the fields, a
 * later downSample or serialisation sees the encoded values, and a second encode applies the
 * rounding again to already-encoded data.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.dratetec.recording.pablo.Pablo
import com.google.gson.annotations.SerializedName
import kotlin.reflect.KClass
import app.sensing.DurationEstimator
import app.sensing.SensorEventProcessor

data class AccelerometerData(
    @SerializedName("time_unix_epoch")
    override var timestamp: Long,
    @SerializedName("accel_x")
    var xAccel: Float,
    @SerializedName("accel_y")
    var yAccel: Float,
    @SerializedName("accel_z")
    var zAccel: Float,
    @SerializedName("tracking_state")
    override var trackingState: String,
    @Transient
    val id: Long
) : BaseData(), UnprocessedTimestampData, PersistsState, Persisted, FixedFloatEncodable, DownSampled {
    /**
     * Convenience form for raw samples: the tracking state defaults to "UNKNOWN" and the id to 0.
     */
    constructor(time: Long, x: Float, y: Float, z: Float) :
            this(time, x, y, z, "UNKNOWN", 0L)

    override val collectorOrigin: KClass<*>
        get() = SensorEventProcessor::class

    override fun encode(encoder: DurationEstimator) {
        // Every new value is computed into a local from the original fields before any field is
        // overwritten. The timestamp goes through ratioForDuration and then roundTo with 11; the
        // axes use roundTo with 10.
        val timestamp = encoder.roundTo(encoder.ratioForDuration(timestamp).toDouble(), 11).toLong()
        val xAccel = encoder.roundTo(xAccel.toDouble(), 10).toFloat()
        val yAccel = encoder.roundTo(yAccel.toDouble(), 10).toFloat()
        val zAccel = encoder.roundTo(zAccel.toDouble(), 10).toFloat()

        this.timestamp = timestamp
        this.xAccel = xAccel
        this.yAccel = yAccel
        this.zAccel = zAccel
    }

    override fun downSample(downSampler: Pablo) {
        // Divides the timestamp by 1000 as a Double, so 1500 becomes 1.5; the axis values are
        // passed unchanged.
        downSampler.processAccelerometer((timestamp / 1e3), xAccel, yAccel, zAccel)
    }
}
