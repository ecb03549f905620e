/*
 * Dagger factory that hands out the RecordingStateController2 from its provider as the
 * LocationSource.
 */
package app.sensing

import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

class RecordingManagerProvider(
    private val recordingManagerProvider: Provider<RecordingStateController2>,
) : Factory<LocationSource> {
    override fun get(): LocationSource {
        val recordingManagerImpl = recordingManagerProvider.get()
        // Throws if the provider returned null instead of passing the null on.
        return Preconditions.checkNotNullFromProvides(recordingManagerImpl)
    }
}
