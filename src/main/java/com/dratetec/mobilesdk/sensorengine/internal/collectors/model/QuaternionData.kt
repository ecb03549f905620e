/*
 * Holds one orientation quaternion as w, x, y and z with a timestamp, serialised by Gson under the
 * q_ keys. downSample passes these fields to the downsampler. encode rewrites them in place, so a
 * record should be downsampled before it is encoded if the raw values are wanted there.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.dratetec.recording.pablo.Pablo
import kotlin.reflect.KClass
import app.sensing.SensorDataCollector
import app.sensing.DurationEstimator
import com.google.gson.annotations.SerializedName

data class QuaternionData(
    @SerializedName("time_unix_epoch")
    override var timestamp: Long,

    @SerializedName("q_w")
    var w: Float,

    @SerializedName("q_x")
    var x: Float,

    @SerializedName("q_y")
    var y: Float,

    @SerializedName("q_z")
    var z: Float,

    @SerializedName("tracking_state")
    override var trackingState: String = "UNKNOWN",

    @Transient
    val id: Long = 0
) : BaseData(),
    UnprocessedTimestampData,
    PersistsState,
    Persisted,
    FixedFloatEncodable,
    DownSampled {

    /**
     * A transient var in the class body, so it is excluded from the JSON and from equals and copy.
     */
    @Transient
    override var collectorOrigin: KClass<*> = SensorDataCollector::class

    override fun downSample(downSampler: Pablo) {
        downSampler.processQuaternion(timestamp / 1000.0, w, x, y, z)
    }

    /**
     * All four components use roundTo with 16, the same argument as pressure. The timestamp is
     * truncated to Long after roundTo with 11.
     */
    override fun encode(encoder: DurationEstimator) {
        timestamp =
            encoder.roundTo(encoder.ratioForDuration(timestamp), 11).toLong()
        x = encoder.roundTo(x.toDouble(), 16).toFloat()
        y = encoder.roundTo(y.toDouble(), 16).toFloat()
        z = encoder.roundTo(z.toDouble(), 16).toFloat()
        w = encoder.roundTo(w.toDouble(), 16).toFloat()
    }
}
