/*
 * Snapshot of the phone's audio output, handed to the filter engine as a tuple of kind "audio" and
 * serialized under the short SerializedName keys.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import app.sensing.NamedItem
import com.google.gson.annotations.SerializedName

/**
 * Where the phone plays its audio, how loud, whether music plays and the audio mode, at [timestamp].
 */
data class AudioTuple(
    @SerializedName("route") private val route: AudioRoute,
    @SerializedName("volume") private val volume: Int,
    @SerializedName("music_active") private val musicActive: Boolean,
    @SerializedName("mode") private val mode: AudioMode,
    @SerializedName("ts") private val timestamp: Long,
) : BaseData(), Tuple, NamedItem {

    override fun describe(): String {
        return "audio"
    }

    /**
     * Gson writes enum constants by name, so renaming a constant here or in AudioMode changes the
     * JSON.
     */
    enum class AudioRoute {
        HEADPHONES, SPEAKERPHONE, BLUETOOTHA_2DP, BLUETOOTH_HEADSET, DEFAULT
    }

    enum class AudioMode {
        NORMAL, RINGTONE, IN_CALL, IN_COMMUNICATION, CALL_SCREENING, UNKNOWN
    }
}
