/*
 * A Dagger factory that returns WorkManager.getInstance for the context from the injected
 * provider, failing through checkNotNullFromProvides if the result is null.
 */
package app.sensing

import android.content.Context
import androidx.work.WorkManager
import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

class WorkManagerProvider(contextProvider: Factory<Context>) : Factory<WorkManager> {
    private val contextProvider: Provider<Context> = contextProvider

    override fun get(): WorkManager {
        return Preconditions.checkNotNullFromProvides(WorkManager.getInstance(contextProvider.get() as Context))
    }
}
