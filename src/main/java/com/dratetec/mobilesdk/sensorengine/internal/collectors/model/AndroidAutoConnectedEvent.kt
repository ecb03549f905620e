package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

/**
 * The phone connected to Android Auto (car mode); [timestamp] is when the engine saw it. It starts
 * a drive in the states that listen for it.
 */
data class AndroidAutoConnectedEvent(val timestamp: Long) : BaseData(), StateAffecting
