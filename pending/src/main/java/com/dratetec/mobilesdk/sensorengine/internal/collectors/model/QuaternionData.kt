package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.dratetec.recording.pablo.Pablo
import kotlin.reflect.KClass
import app.sensing.SensorDataCollector
import app.sensing.SensorDataMapper
import t9.c_2

internal data class QuaternionData(
    @c_2("time_unix_epoch")
    override var timestamp: Long,

    @c_2("q_w")
    var w: Float,

    @c_2("q_x")
    var x: Float,

    @c_2("q_y")
    var y: Float,

    @c_2("q_z")
    var z: Float,

    @c_2("tracking_state")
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
     * Unlike the getter-based origins in other models, this is a reassignable var.
     */
    @Transient
    override var collectorOrigin: KClass<*> = SensorDataCollector::class

    /**
     * w comes first here, ahead of x, y and z.
     */
    override fun downSample(downSampler: Pablo) {
        downSampler.processQuaternion(timestamp / 1000.0, w, x, y, z)
    }

    /**
     * Each component keeps 16 digits. Rounding order has no effect because every field is handled
     * on its own.
     */
    override fun encode(encoder: SensorDataMapper) {
        timestamp =
            encoder.roundTo(encoder.ratioForDuration(timestamp), 11).toLong()
        x = encoder.roundTo(x.toDouble(), 16).toFloat()
        y = encoder.roundTo(y.toDouble(), 16).toFloat()
        z = encoder.roundTo(z.toDouble(), 16).toFloat()
        w = encoder.roundTo(w.toDouble(), 16).toFloat()
    }
}
