package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import app.sensing.NamedItem
import app.sensing.RecordingMarker
import t9.c_2

/**
 * driveId, sessionTripCount and count are var and still take part in equals and hashCode, so
 * changing one moves an instance already stored in a hash set or map.
 */
internal data class StartStopTuple(
    @c_2("drive_id") var driveId: String?,
    @c_2("level") val recordingLevel: RecordingLevel,
    @c_2("method") private val driveStartStopMethod: DriveStartStopMethod,
    @c_2("no_lo") private val noLo: Boolean,
    @c_2("session_trip_count") var sessionTripCount: Int,
    @c_2("system_boot_time") private val systemBootTime: Long,
    @c_2("count") var count: Int,
    @c_2("ts") private val timestamp: Long,
    @c_2("time_zone") private val timeZone: Int,
) : BaseData(), NamedItem, RecordingMarker, Tuple {

    override fun describe(): String {
        return "start_stop"
    }

    enum class DriveStartStopMethod {
        @c_2("automatic") AUTOMATIC,
    }

    enum class RecordingLevel {
        HIGH, LOW
    }
}
