/*
 * Holds one activity-recognition result: a config version, a list of typed confidence predictions,
 * a timestamp and a tracking state. batteryLevel and id are transient, so Gson does not write them
 * to JSON.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.google.gson.annotations.SerializedName

data class ActivityRecognitionData(
    @SerializedName("tracking_config_version")
    val version: String,
    @SerializedName("predictions")
    val predictions: List<Predictions>,
    @SerializedName("time_unix_epoch")
    val timestampSeconds: Long,
    @SerializedName("tracking_state")
    override var trackingState: String,
    @Transient
    override val batteryLevel: Float,
    @Transient
    val id: Long
) : BaseData(), Battery, PersistsState, Persisted, StateAffecting {
    /**
     * Written as an element of the predictions array, with the confidence under the
     * android_confidence key.
     */
    data class Predictions(
        @SerializedName("android_confidence")
        val confidence: Int,
        @SerializedName("type")
        val type: String
    )
}
