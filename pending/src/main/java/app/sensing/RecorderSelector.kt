package app.sensing

import engine.PlaybackMode
import engine.SensorRecorder

/**
 * Selects sensor recorder based on playback mode.
 */
class RecorderSelector(
    private val configurationProvider: nb.a_2<*>,
    private val noSensorRecorderProvider: nb.a_2<*>,
    private val sensorRecorderProvider: nb.a_2<*>
) : ya.c_2<SensorRecorder> {
    override fun get(): SensorRecorder {
        val config = configurationProvider.get() as InternalEngineConfiguration
        // Any mode other than RECORD gets its recorder from noSensorRecorderProvider.
        var recorderProvider = noSensorRecorderProvider
        if (config.playbackMode == PlaybackMode.RECORD) {
            recorderProvider = sensorRecorderProvider
        }
        return ya.e_2.d(recorderProvider.get() as SensorRecorder)
    }
}
