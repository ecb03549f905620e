/*
 * Holds one geofence event, written to JSON under its SerializedName keys, and turns it into a
 * GeofenceBTuple for the filter engine. Gson skips the two transient fields, filterEngineTimestamp
 * and idx. The tuple carries filterEngineTimestamp instead of timeUnixEpoch. trackingState is the
 * one mutable field, so it can be stamped after the object is built.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import app.sensing.GeofenceBTuple
import app.sensing.GeofenceLocation2
import app.sensing.TupleSource
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import com.google.gson.annotations.SerializedName

/**
 * A geofence event: the geofence left (or planted), why, and how far from its center.
 * [filterEngineTimestamp] is the filter engine's clock, used only for the tuple and not stored.
 */
data class GeofenceData(
    @SerializedName("geofence_id")
    val geofenceId: String,
    @SerializedName("radius")
    val radius: Float,
    @SerializedName("geofence_center")
    val geofenceCenterLocation: GeofenceLocation?,
    @SerializedName("geofence_trigger")
    val geofenceTriggerLocation: GeofenceLocation?,
    @SerializedName("time_unix_epoch")
    val timeUnixEpoch: Long,
    @SerializedName("battery_level")
    override val batteryLevel: Float,
    @SerializedName("exit_reason")
    val reason: String,
    @SerializedName("exit_distance")
    val exitDistance: Float?,
    @SerializedName("tracking_state")
    override var trackingState: String,
    @SerializedName("type")
    val dataType: String,
    @Transient
    val filterEngineTimestamp: Long,
    @Transient
    val idx: Long
) : BaseData(), Battery, PersistsState, Persisted, StateAffecting, TupleSource {
    /**
     * The arguments are positional, so reordering them here changes which value fills which tuple
     * slot. A missing center or trigger location stays null in the tuple.
     */
    override fun getTuple(): Tuple = GeofenceBTuple(
        reason,
        batteryLevel,
        exitDistance,
        geofenceCenterLocation?.toTupleLocation(),
        geofenceTriggerLocation?.toTupleLocation(),
        radius,
        filterEngineTimestamp,
        trackingState,
        dataType,
        geofenceId
    )

    /**
     * A location with no source goes into the tuple with an empty string.
     */
    private fun GeofenceLocation.toTupleLocation() =
        GeofenceLocation2(latitude, longitude, horizontalAccuracy, speed, source.orEmpty())

    // Accessors under the names GeofenceInsertAdapter binds with.
    fun b(): Float = batteryLevel
    fun d(): String = trackingState
    fun e(): Long = timeUnixEpoch
    fun g(): String = dataType
    fun h(): Float? = exitDistance
    fun i(): GeofenceLocation? = geofenceCenterLocation
    fun j(): String = geofenceId
    fun k(): Float = radius
    fun l(): GeofenceLocation? = geofenceTriggerLocation
    /**
     * Exposes idx, which Gson leaves out of the JSON.
     */
    fun m(): Long = idx
    fun n(): String = reason
}
