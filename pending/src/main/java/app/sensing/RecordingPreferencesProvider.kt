package app.sensing

import android.content.Context
import android.content.SharedPreferences

class RecordingPreferencesProvider constructor(
    contextFactory: ya.c_2<Context>
) : ya.c_2<SharedPreferences> {
    private val contextProvider: nb.a_2<Context> = contextFactory

    override fun get(): SharedPreferences {
        // Every call opens the same app-private file by its fixed name, so all callers share one
        // store.
        return ya.e_2.d(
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
