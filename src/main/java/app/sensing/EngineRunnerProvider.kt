/*
 * Chooses which runner Dagger supplies as the engine's SuspendAction from the configured playback
 * mode, and rejects a null runner.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class EngineRunnerProvider(private val engineConfigurationProvider: Factory<*>, private val playbackRunner: Provider<*>, private val noPlaybackRunner: Provider<*>) : Factory<SuspendAction?> {
  override fun get(): SuspendAction? {
    // The cast throws ClassCastException if the configuration factory yields any other type.
    val engineConfiguration = engineConfigurationProvider.get() as InternalEngineConfiguration
    // PLAYBACK selects the playback runner; every other mode falls back to the no-playback runner.
    val runner = when (engineConfiguration.playbackMode) {
      PlaybackMode.PLAYBACK -> playbackRunner
      else -> noPlaybackRunner
    }
    return Preconditions.checkNotNullFromProvides<SuspendAction?>(runner.get() as SuspendAction?)
  }
}
