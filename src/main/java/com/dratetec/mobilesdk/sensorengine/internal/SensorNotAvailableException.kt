package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The device has no sensor of the requested type (SensorManager.getDefaultSensor returned null).
 */
class SensorNotAvailableException(val sensorType: Int) : Exception("Sensor of type $sensorType is not available")

typealias SensorUnavailableException = SensorNotAvailableException
typealias HardwareSensorNullException = SensorNotAvailableException
