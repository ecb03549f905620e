package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import app.sensing.DurationEstimator

/**
 * Data whose timestamp and floating point fields are rounded in place to a fixed number of digits
 * before it is stored.
 */
interface FixedFloatEncodable {
    fun encode(encoder: DurationEstimator)
}
