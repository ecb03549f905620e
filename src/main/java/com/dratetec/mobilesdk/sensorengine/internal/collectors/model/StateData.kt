package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import app.sensing.TupleSource
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.StateBTuple
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import com.google.gson.annotations.SerializedName

/**
 * A change of the tracking state, with the reason for it and, when the state is geofence based,
 * the geofence it planted. [timestampProviderUptimeMs] is the filter engine's clock at that moment
 * and only goes into the tuple; it is not stored.
 */
data class StateData(
    @SerializedName("battery_level")
    val batteryPct: Float,
    @SerializedName("geofence_horizontal_accuracy")
    val geofenceHorizontalAccuracy: Float = 0f,
    @SerializedName("geofence_latitude")
    val geofenceLatitude: Double = 0.0,
    @SerializedName("geofence_longitude")
    val geofenceLongitude: Double = 0.0,
    @SerializedName("geofence_radius")
    val geofenceRadius: Float = 0f,
    @SerializedName("reason")
    val triggerReason: String,
    @SerializedName("tracking_state")
    val state: String,
    @SerializedName("time_unix_epoch")
    val timestamp: Long,
    @Transient
    val timestampProviderUptimeMs: Long = 0L,
    @Transient
    val id: Long = 0L
) : BaseData(), Persisted, TupleSource {
    val stateName: String
        get() = state

    val trackingState: String
        get() = state

    override fun getTuple(): Tuple = StateBTuple(
        batteryPct,
        geofenceLongitude,
        geofenceLatitude,
        triggerReason,
        geofenceRadius,
        timestampProviderUptimeMs,
        state,
        geofenceHorizontalAccuracy
    )

    // Accessors under the names StateDataInsertAdapter binds with.
    fun b(): Float = batteryPct
    fun d(): String = state
    fun e(): Long = timestamp
    fun g(): Long = id
    fun h(): Float = geofenceHorizontalAccuracy
    fun i(): Double = geofenceLatitude
    fun j(): Double = geofenceLongitude
    fun k(): Float = geofenceRadius
    fun l(): String = triggerReason
}
