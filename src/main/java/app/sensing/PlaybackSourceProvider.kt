/*
 * Chooses which SensorPlayback implementation injection hands out, reading the playback mode from
 * the engine configuration on every call to get.
 */
package app.sensing

import app.sensing.InternalEngineConfiguration as EngineConfiguration

import app.sensing.PlaybackMode
import app.sensing.SensorPlayback
import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

/**
 * Selects the SensorPlayback provider according to the PlaybackMode setting.
 */
internal class PlaybackSourceProvider(
    private val engineConfigurationProvider: Provider<EngineConfiguration>,
    private val noSensorPlaybackProvider: Provider<SensorPlayback>,
    private val sensorPlaybackProvider: Provider<SensorPlayback>,
) : Factory<SensorPlayback> {
    override fun get(): SensorPlayback {
        val engineConfiguration = engineConfigurationProvider.get()
        // Starts from the no-playback provider; only PlaybackMode.PLAYBACK switches to the sensor
        // playback provider, so every other mode yields the no-playback instance.
        var playbackSourceProvider = noSensorPlaybackProvider

        when (engineConfiguration.playbackMode) {
            PlaybackMode.PLAYBACK -> {
                playbackSourceProvider = sensorPlaybackProvider
            }

            else -> Unit
        }

        return Preconditions.checkNotNullFromProvides(playbackSourceProvider.get())
    }
}
