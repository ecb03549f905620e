/*
 * Dagger factory that takes the object from the wrapped provider, casts it to
 * DrivingStateController and hands it out as a SuspendableAction.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

/**
 * Provider class that retrieves a SuspendableAction implementation.
 */
class ImplementationProvider4(private val implProvider: Provider<*>) :
    Factory<SuspendableAction> {
    override fun get(): SuspendableAction {
        // A null or mismatched object fails at the cast before Preconditions sees it.
        return Preconditions.checkNotNullFromProvides(implProvider.get() as DrivingStateController) as SuspendableAction
    }
}
