/*
 * Holds one typed event with a JSON object of values for Gson output, and also serves as a tuple
 * source. The serialized timestamp and the one given to tuples are separate fields.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.google.gson.JsonObject
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import app.sensing.DurationEstimator
import app.sensing.EventTuple
import app.sensing.TupleSource
import com.google.gson.annotations.SerializedName

/**
 * Both transient fields default to 0 and stay out of the JSON; getTuple uses
 * filterEngineTimestamp, so encode never changes the tuple.
 */
internal data class EventData(
    @SerializedName("type") val type: String,
    @SerializedName("values") val meta: JsonObject,
    @SerializedName("time_unix_epoch") var timestamp: Long,
    @Transient private val filterEngineTimestamp: Long = 0L,
    @Transient var id: Long = 0L
) : SignificantData(), Persisted, FixedFloatEncodable, TupleSource {

    override fun encode(encoder: DurationEstimator) {
        timestamp = encoder.roundTo(encoder.ratioForDuration(timestamp), 11).toLong()
    }

    // A new tuple is built on every access.
    override fun getTuple(): Tuple =
        EventTuple(type, meta, filterEngineTimestamp)
}
