/*
 * Dagger factory that fetches the controller from its provider, casts it to RecordingStateManager
 * and rejects a null result through checkNotNullFromProvides.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class RecordingStateProvider(
    private val recordingStateManagerProvider: Provider<RecordingStateController>,
) : Factory<RecordingStateManager?> {
    override fun get(): RecordingStateManager {
        return Preconditions.checkNotNullFromProvides(
            recordingStateManagerProvider.get() as RecordingStateManager
        )
    }
}
