package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.google.gson.annotations.SerializedName

/**
 * One activity of a recognition result with its confidence, 0 to 100.
 */
data class DetectedUserActivity(
    @SerializedName("type") val type: DetectedActivityType,
    @SerializedName("confidence") val confidence: Int
)
