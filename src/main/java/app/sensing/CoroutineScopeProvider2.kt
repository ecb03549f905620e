/*
 * Dagger factory that builds a new coroutine scope on each get. The scope runs on the main
 * dispatcher and uses a supervisor job, so one failed child does not cancel its siblings. It also
 * carries a PipelineExceptionHandler element.
 */
package app.sensing

import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

internal class CoroutineScopeProvider2(
    private val dispatcherProvider: Provider<DispatcherProvider>,
) : Factory<CoroutineScope> {
    override fun get(): CoroutineScope {
        val dispatchers = dispatcherProvider.get()
        return CoroutineScope(
            dispatchers.mainDispatcher + SupervisorJob() + PipelineExceptionHandler(CoroutineExceptionHandler),
        )
    }
}
