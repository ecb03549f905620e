/*
 * Holds one drive start or stop record as a data class that Gson writes under the snake_case keys
 * given in SerializedName, and describe() returns the fixed name start_stop.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import app.sensing.NamedItem
import app.sensing.RecordingMarker
import com.google.gson.annotations.SerializedName

/**
 * driveId, sessionTripCount and count are var, so they can be changed after construction; as
 * constructor properties they also take part in equals and hashCode.
 */
internal data class StartStopTuple(
    @SerializedName("drive_id") var driveId: String?,
    @SerializedName("level") val recordingLevel: RecordingLevel,
    @SerializedName("method") private val driveStartStopMethod: DriveStartStopMethod,
    @SerializedName("no_lo") private val noLo: Boolean,
    @SerializedName("session_trip_count") var sessionTripCount: Int,
    @SerializedName("system_boot_time") private val systemBootTime: Long,
    @SerializedName("count") var count: Int,
    @SerializedName("ts") private val timestamp: Long,
    @SerializedName("time_zone") private val timeZone: Int,
) : BaseData(), NamedItem, RecordingMarker, Tuple {

    override fun describe(): String {
        return "start_stop"
    }

    enum class DriveStartStopMethod {
        @SerializedName("automatic") AUTOMATIC,
    }

    /**
     * With no SerializedName on these constants, Gson writes them by name, HIGH or LOW.
     */
    enum class RecordingLevel {
        HIGH, LOW
    }
}
