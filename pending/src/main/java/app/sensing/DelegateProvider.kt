/*
 * Dagger factory that takes a StateDataInserter from its provider and hands it out as a
 * SuspendAction2, failing if the provider yields null.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class DelegateProvider constructor(
    private val implProvider: Provider<StateDataInserter>
) : Factory<SuspendAction2> {

    override fun get(): SuspendAction2 {
        val impl: StateDataInserter = implProvider.get()
        return Preconditions.checkNotNullFromProvides(impl)
    }
}
