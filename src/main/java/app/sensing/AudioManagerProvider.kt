/*
 * Provides the AudioManager system service from the injected Context, and logs a warning and
 * throws IllegalStateException when the lookup returns null.
 */
package app.sensing

import android.content.Context
import android.media.AudioManager
import dagger.internal.Factory
import dagger.internal.Preconditions

class AudioManagerProvider(private val contextProvider: Factory<Context>) : Factory<AudioManager> {
    override fun get(): AudioManager {
        return contextProvider.get().run {
            Preconditions.checkNotNullFromProvides(
                getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                    ?: throw IllegalStateException("Attempted to pull system service audio and received null").also {
                        val data = hashMapOf("service" to Context.AUDIO_SERVICE)
                        // The log tag is SystemServiceModule's name, not this provider's.
                        Logger.logWarning(SystemServiceModule::class.java.simpleName, "Could not get system service", data, it)
                    }
            )
        }
    }
}
