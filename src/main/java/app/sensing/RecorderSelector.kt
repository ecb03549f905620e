/*
 * Dagger factory that picks a sensor recorder from the playback mode in the configuration.
 */
package app.sensing

import app.sensing.PlaybackMode
import app.sensing.SensorRecorder
import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

/**
 * Selects sensor recorder based on playback mode.
 */
class RecorderSelector(
    private val configurationProvider: Provider<*>,
    private val noSensorRecorderProvider: Provider<*>,
    private val sensorRecorderProvider: Provider<*>
) : Factory<SensorRecorder> {
    override fun get(): SensorRecorder {
        // The configuration is read on every get call, so the mode in effect at that moment
        // decides the recorder.
        val config = configurationProvider.get() as InternalEngineConfiguration
        // Every mode other than RECORD falls through to the provider held in
        // noSensorRecorderProvider.
        var recorderProvider = noSensorRecorderProvider
        if (config.playbackMode == PlaybackMode.RECORD) {
            recorderProvider = sensorRecorderProvider
        }
        // Only the chosen provider's get is called, so the other recorder is never created.
        return Preconditions.checkNotNullFromProvides(recorderProvider.get() as SensorRecorder)
    }
}
