package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

/**
 * The activity kinds activity recognition reports; UNMATCHED stands for any code not listed.
 */
enum class DetectedActivityType {
    IN_VEHICLE,
    ON_BICYCLE,
    ON_FOOT,
    STILL,
    UNKNOWN,
    TILTING,
    WALKING,
    RUNNING,
    UNMATCHED
}
