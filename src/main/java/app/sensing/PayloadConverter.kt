package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.Payload

/** Turns a display state into the payload the recorder keeps. */
interface PayloadConverter {
    fun convert(displayState: OptionalSetting): Payload
}
