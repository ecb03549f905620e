/*
 * Dagger factory that supplies the provider's AudioDeviceDetector as HeadphoneJackAudioState,
 * throwing if the provider returns null.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

public class HeadphoneJackAudioProvider (
    private val delegate: Provider<AudioDeviceDetector>,
) : Factory<HeadphoneJackAudioState> {
    override fun get(): HeadphoneJackAudioState {
        val d = delegate.get()
        return Preconditions.checkNotNull(d)
    }
}
