package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

/**
 * Data that carries the battery level, 0 to 1, read when it was recorded.
 */
interface Battery {
    val batteryLevel: Float
}
