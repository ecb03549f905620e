package com.dratetec.mobilesdk.sensorengine.internal

/**
 * SensorManager.registerListener refused the listener for the sensor type.
 */
class SensorListenerRegistrationException(val sensorType: Int) :
    Exception("Registering a listener for sensor type $sensorType failed")

typealias ListenerRegistrationException = SensorListenerRegistrationException

/** SensorManager.requestTriggerSensor refused the trigger listener. */
typealias TriggerRequestRejectedException = SensorListenerRegistrationException

typealias RegisterListenerFailedException = SensorListenerRegistrationException
