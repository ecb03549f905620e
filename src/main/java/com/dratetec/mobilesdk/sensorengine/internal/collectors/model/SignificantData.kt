package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

/**
 * Base of the sparse event records (trip events, infractions, Bluetooth, device context), as
 * opposed to the high rate sensor samples.
 */
abstract class SignificantData : BaseData()
