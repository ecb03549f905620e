package app.sensing

import playback.PlaybackMode
import playback.SensorPlayback

/**
 * Selects the SensorPlayback provider according to the PlaybackMode setting.
 */
internal class PlaybackSourceProvider(
    private val engineConfigurationProvider: nb.a_2<EngineConfiguration>,
    private val noSensorPlaybackProvider: nb.a_2<SensorPlayback>,
    private val sensorPlaybackProvider: nb.a_2<SensorPlayback>,
) : ya.c_2<SensorPlayback> {
    override fun get(): SensorPlayback {
        // The configuration is read on every get(), so the mode in force at that call decides.
        val engineConfiguration = engineConfigurationProvider.get()
        // Defaults to the no-playback source; only PlaybackMode.PLAYBACK selects the real playback
        // provider.
        var playbackSourceProvider = noSensorPlaybackProvider

        when (engineConfiguration.playbackMode) {
            PlaybackMode.PLAYBACK -> {
                playbackSourceProvider = sensorPlaybackProvider
            }

            else -> Unit
        }

        return ya.e_2.d(playbackSourceProvider.get())
    }
}
