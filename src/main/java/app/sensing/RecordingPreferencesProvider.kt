/*
 * Dagger factory that returns the private SharedPreferences file named by PREFERENCES_NAME. It
 * opens the file through the application context rather than the given one, asks the context again
 * on each get() call, and checks the result is non-null.
 */
package app.sensing

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

class RecordingPreferencesProvider constructor(
    contextFactory: Factory<Context>
) : Factory<SharedPreferences> {
    private val contextProvider: Provider<Context> = contextFactory

    override fun get(): SharedPreferences {
        return Preconditions.checkNotNullFromProvides(
            contextProvider.get().applicationContext.getSharedPreferences(
                PREFERENCES_NAME,
                Context.MODE_PRIVATE
            )
        )
    }

    companion object {
        private const val PREFERENCES_NAME = "truemotion-recording.preferences"
    }
}
