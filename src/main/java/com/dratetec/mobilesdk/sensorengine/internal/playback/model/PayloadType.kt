package com.dratetec.mobilesdk.sensorengine.internal.playback.model

/**
 * What a recorded payload holds.
 */
enum class PayloadType {
    ACTIVITY,
    BLUETOOTH,
    DISPLAY,
    GEOFENCING_EVENT,
    LOCATION,
    PHONE,
    SENSOR,
    TRIGGER_EVENT
}
