package com.dratetec.mobilesdk.sensorengine.internal.playback.model

/**
 * One input of the engine as the sensor recorder keeps it for playback.
 */
abstract class Payload(val type: PayloadType)
