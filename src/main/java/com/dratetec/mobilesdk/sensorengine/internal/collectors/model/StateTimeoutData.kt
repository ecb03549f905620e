package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

/**
 * Emitted when the current driving state has lasted its configured timeout without a change.
 */
data class StateTimeoutData(val timestamp: Long) : BaseData(), StateAffecting
