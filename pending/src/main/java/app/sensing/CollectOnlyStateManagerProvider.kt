/*
 * Dagger factory that returns the wrapped provider's object, cast to
 * DefaultCollectOnlyStateManager and null-checked, as a CollectOnlyDataHandler.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class CollectOnlyStateManagerProvider(private val provider: Provider<*>) : Factory<CollectOnlyDataHandler> {
    override fun get(): CollectOnlyDataHandler {
        val x = provider.get() as DefaultCollectOnlyStateManager
        return Preconditions.checkNotNull(x) as CollectOnlyDataHandler
    }
}
