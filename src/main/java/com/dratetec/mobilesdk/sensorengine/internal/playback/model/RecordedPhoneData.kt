package com.dratetec.mobilesdk.sensorengine.internal.playback.model

/**
 * The phone's call state (TelephonyManager.CALL_STATE_*) as the recorder keeps it.
 */
data class RecordedPhoneData(val callState: Int) : Payload(PayloadType.PHONE)
