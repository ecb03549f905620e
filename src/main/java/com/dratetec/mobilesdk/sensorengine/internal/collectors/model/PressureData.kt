/*
 * Holds one pressure sample with its tracking state for Gson serialisation. encode and downSample
 * both read the mutable timestamp and pressure, and encode overwrites them.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.dratetec.recording.pablo.Pablo
import kotlin.reflect.KClass
import app.sensing.DurationEstimator
import app.sensing.SensorEventCollector
import com.google.gson.annotations.SerializedName

data class PressureData(
    @SerializedName("time_unix_epoch")
    override var timestamp: Long,

    @SerializedName("pressure")
    var pressure: Float,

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
    override val collectorOrigin: KClass<*>
        get() = SensorEventCollector::class

    /**
     * Pressure is passed to roundTo with 16 rather than the 10 used elsewhere, then narrowed back
     * to Float.
     */
    override fun encode(encoder: DurationEstimator) {
        timestamp =
            encoder.roundTo(encoder.ratioForDuration(timestamp), 11).toLong()
        pressure = encoder.roundTo(pressure.toDouble(), 16).toFloat()
    }

    /**
     * A timestamp of 1500 reaches processPressure as 1.5. If encode ran first, the converted
     * timestamp is sent instead.
     */
    override fun downSample(downSampler: Pablo) {
        downSampler.processPressure(timestamp / 1000.0, pressure)
    }
}
