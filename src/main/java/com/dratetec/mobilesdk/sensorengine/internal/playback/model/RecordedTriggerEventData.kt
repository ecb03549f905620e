package com.dratetec.mobilesdk.sensorengine.internal.playback.model

/**
 * A trigger sensor's event (significant motion) as the recorder keeps it: the sensor type the
 * event reports as its sample count, and its timestamp.
 */
data class RecordedTriggerEventData(val sampleCount: Int, val timestamp: Long) : Payload(PayloadType.TRIGGER_EVENT)
