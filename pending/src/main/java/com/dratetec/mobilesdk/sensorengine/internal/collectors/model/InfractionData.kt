package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import app.sensing.DurationEstimator
import app.sensing.InfractionTuple
import app.sensing.TupleSource
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import t9.c_2

data class InfractionData(
    @Transient
    private val filterEngineTimestamp: Long = 0L,

    @c_2("time_unix_epoch")
    var timestamp: Long,
    @c_2("time_zone")
    val timeZone: Int,
    @c_2("type")
    val type: String,
    @c_2("value")
    val value: Int,
    @c_2("tracking_state")
    override var trackingState: String = "UNKNOWN",
    @Transient
    var id: Long = 0L
) : SignificantData(), PersistsState, Persisted, FixedFloatEncodable,
    TupleSource {
    /**
     * Overwrites timestamp in place, so a second call would encode the already-encoded value.
     */
    override fun encode(encoder: DurationEstimator) {
        val encoded = encoder.roundTo(encoder.ratioForDuration(timestamp), 11)
        timestamp = encoded.toLong()
    }

    /**
     * Uses filterEngineTimestamp rather than timestamp, so the tuple is unaffected by encode.
     */
    override fun getTuple(): Tuple = InfractionTuple(
        filterEngineTimestamp,
        timeZone,
        type,
        value,
        trackingState
    )

    /**
     * Possible entries for value.
     */
    companion object {
        const val VALUE_OFF = 0
        const val VALUE_ON = 1
    }
}
