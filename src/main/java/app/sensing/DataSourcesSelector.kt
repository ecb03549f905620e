/*
 * Picks one of three ServiceLocator providers by the playback mode in the engine configuration and
 * returns that provider's instance. Only the chosen provider's get is called; the other two stay
 * untouched.
 */
package app.sensing

import app.sensing.PlaybackMode
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

/**
 * Factory class which selects the set of data sources for the configured playback mode.
 */
class DataSourcesSelector(
    private val engineConfigurationProvider: Factory<InternalEngineConfiguration>,
    private val realDataSourcesProvider: Provider<ServiceLocator>,
    private val playbackDataSourcesProvider: Provider<ServiceLocator>,
    private val recordingDataSourcesProvider: Provider<ServiceLocator>
): Factory<ServiceLocator> {
    override fun get(): ServiceLocator {
        val baseConfig = engineConfigurationProvider.get()
        // Starts from the real sources so that the NONE branch needs no assignment.
        var returnProvider = realDataSourcesProvider
        when(baseConfig.playbackMode) {
            PlaybackMode.NONE -> {
                // Keep the real data sources
            }
            PlaybackMode.RECORD -> {
                returnProvider = recordingDataSourcesProvider
            }
            PlaybackMode.PLAYBACK -> {
                returnProvider = playbackDataSourcesProvider
            }
        }
        // checkNotNullFromProvides throws if the chosen provider returns null, instead of passing
        // null on to callers.
        return Preconditions.checkNotNullFromProvides(returnProvider.get())
    }

}
