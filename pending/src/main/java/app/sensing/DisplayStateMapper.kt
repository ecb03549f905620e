/*
 * Converts an OptionalSetting into a RecordedDisplayStateData, passing its priority value first
 * and its enabled value second as the constructor arguments.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedDisplayStateData

class DisplayStateMapper : DisplayStateConverter {
    override fun convert(displayState: OptionalSetting): RecordedDisplayStateData {
        return RecordedDisplayStateData(
            displayState.readPriority(),
            displayState.readEnabled()
        )
    }
}
