/*
 * Dagger factory that builds a new CoroutineScope on the main dispatcher of the injected
 * CoroutineDispatchers on each get call.
 */
package app.sensing

import kotlinx.coroutines.CoroutineScope
import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

class CoroutineScopeProvider3(
    private val dispatcherProvider: Provider<CoroutineDispatchers>,
) : Factory<CoroutineScope> {
    override fun get(): CoroutineScope {
        val dispatchers = dispatcherProvider.get()
        return Preconditions.checkNotNullFromProvides(CoroutineScope(context = dispatchers.mainDispatcher))
    }
}
