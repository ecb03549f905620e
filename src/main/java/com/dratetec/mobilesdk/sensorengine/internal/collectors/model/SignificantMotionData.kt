package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import app.sensing.SignificantMotionBTuple
import app.sensing.TupleSource
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import com.google.gson.annotations.SerializedName

/**
 * A significant motion trigger. [reportedTime] is the time the sensor reported, [timeUnixEpocMs]
 * the wall clock time it was received; [type] holds the filter engine's clock, used only for the
 * tuple and not stored (rows read back have 0).
 */
data class SignificantMotionData(
    @SerializedName("reported_time")
    val reportedTime: Long,
    @SerializedName("time_unix_epoch")
    val timeUnixEpocMs: Long,
    @SerializedName("battery_level")
    override val batteryLevel: Float,
    @SerializedName("tracking_state")
    override var trackingState: String,
    @Transient
    val type: Long,
    @Transient
    val id: Long
) : BaseData(), Battery, PersistsState, Persisted, StateAffecting, TupleSource {
    override fun getTuple(): Tuple = SignificantMotionBTuple(reportedTime, type, trackingState)

    // Accessors under the names SignificantMotionInsertAdapter binds with.
    fun b(): Float = batteryLevel
    fun d(): String = trackingState
    fun e(): Long = reportedTime
    fun g(): Long = id
    fun h(): Long = timeUnixEpocMs
}
