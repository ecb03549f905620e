/*
 * Holds one infraction event for Gson output and for the tuple path. Gson writes timestamp, while
 * getTuple reads the transient filterEngineTimestamp, so encode changing timestamp leaves the
 * tuple unchanged.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import app.sensing.DurationEstimator
import app.sensing.InfractionTuple
import app.sensing.TupleSource
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import com.google.gson.annotations.SerializedName

data class InfractionData(
    @Transient
    private val filterEngineTimestamp: Long = 0L,

    @SerializedName("time_unix_epoch")
    var timestamp: Long,
    @SerializedName("time_zone")
    val timeZone: Int,
    @SerializedName("type")
    val type: String,
    @SerializedName("value")
    val value: Int,
    @SerializedName("tracking_state")
    override var trackingState: String = "UNKNOWN",
    @Transient
    var id: Long = 0L
) : SignificantData(), PersistsState, Persisted, FixedFloatEncodable,
    TupleSource {
    override fun encode(encoder: DurationEstimator) {
        // Rounds the estimator's ratio for the timestamp, passing 11 as the second argument, then
        // truncates it to Long, replacing the original value.
        val encoded = encoder.roundTo(encoder.ratioForDuration(timestamp), 11)
        timestamp = encoded.toLong()
    }

    override fun getTuple(): Tuple = InfractionTuple(
        filterEngineTimestamp,
        timeZone,
        type,
        value,
        trackingState
    )

    companion object {
        const val VALUE_OFF = 0
        const val VALUE_ON = 1
    }
}
