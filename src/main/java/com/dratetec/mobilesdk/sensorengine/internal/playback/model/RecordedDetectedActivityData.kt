package com.dratetec.mobilesdk.sensorengine.internal.playback.model

/**
 * One activity of a recorded activity recognition result: its DetectedActivity type code and its
 * confidence, 0 to 100.
 */
data class RecordedDetectedActivityData(
    val type: Int,
    val confidence: Int
)
