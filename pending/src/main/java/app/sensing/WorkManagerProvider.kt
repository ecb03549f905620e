package app.sensing

import android.content.Context
import androidx.work.WorkManager
import nb.a_2
import ya.c_2
import ya.e_2

/**
 * Resolves WorkManager from whatever Context the injected provider yields.
 */
class WorkManagerProvider(contextProvider: c_2) : c_2 {
    private val contextProvider: a_2 = contextProvider

    override fun get(): Any {
        // The cast throws ClassCastException if the provider returns a non-Context.
        return e_2.d(WorkManager.getInstance(contextProvider.get() as Context))
    }
}
