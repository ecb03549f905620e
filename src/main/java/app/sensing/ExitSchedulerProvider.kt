/*
 * Dagger factory that builds a new ExitScheduler on every get, from the executor provider and the
 * scope served by the shared CoroutineScopeProvider instance.
 */
package app.sensing

import kotlinx.coroutines.CoroutineScope
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class ExitSchedulerProvider(
    private val exitExecutorProvider: Provider<ProcessExitExecutor>,
) : Factory<ReceiverControl> {

    /**
     * Unchecked cast of the shared instance; its generic type is not verified at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    private val scopeProvider = CoroutineScopeProvider.InstanceHolder.instance as Provider<CoroutineScope>

    override fun get(): ReceiverControl {
        return Preconditions.checkNotNullFromProvides(
            ExitScheduler(exitExecutorProvider.get(), scopeProvider.get())
        )
    }
}
