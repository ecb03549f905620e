/*
 * Holds a client-side event as a type/value pair with a timestamp, and also exposes it as a tuple
 * for the filter engine. Two timestamps are kept: the serialised one, which encode rewrites in
 * place, and a transient filterEngineTimestamp that only getTuple reads. Because of this split,
 * encoding never changes the tuple's time.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import com.google.gson.annotations.SerializedName
import app.sensing.ClientEventBTuple
import app.sensing.DurationEstimator
import app.sensing.TupleSource

data class ClientEventData(
    @SerializedName("event_value")
    val eventValue: String,
    @SerializedName("time_unix_epoch")
    var timestamp: Long,
    @SerializedName("event_type")
    val eventType: String,
    @Transient
    private val filterEngineTimestamp: Long,
    @Transient
    val id: Long
) : SignificantData(), Persisted, FixedFloatEncodable, TupleSource {
    companion object {
        /**
         * Each entry pairs an event_type string with an event_value string, and several entries
         * share the same type, such as "trip_detection".
         */
        enum class Type(val type: String, val value: String) {
            TripEnded("trip_detection", "trip_ended"),
            TripStarted("trip_detection", "trip_started"),
            Upload("trip_detection", "uploaded"),
            WakeupActivity("wakeup", "user_activity"),
            WakeupGeofence("wakeup", "geofence"),
            WakeupBluetoothConnect("wakeup", "bluetooth_connect")
        }
    }

    /**
     * Uses filterEngineTimestamp, not the serialised timestamp, so the result is the same before
     * and after encode.
     */
    override fun getTuple(): Tuple = ClientEventBTuple(
        eventType = eventType,
        eventValue = eventValue,
        timestamp = filterEngineTimestamp
    )

    override fun encode(encoder: DurationEstimator) {
        val timestamp = encoder.roundTo(encoder.ratioForDuration(timestamp).toDouble(), 11).toLong()

        this.timestamp = timestamp
    }
}
