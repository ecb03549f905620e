package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

/**
 * Data stored together with the tracking state the engine was in when it was recorded (the
 * tracking_state column); the state is stamped on it before it is stored.
 */
interface PersistsState {
    var trackingState: String
}
