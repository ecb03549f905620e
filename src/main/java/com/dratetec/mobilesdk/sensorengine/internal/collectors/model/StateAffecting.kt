package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

/**
 * Data that can move the driving state machine to another state.
 */
interface StateAffecting
