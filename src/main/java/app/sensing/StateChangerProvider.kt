/*
 * Dagger factory that takes the StateTransitionSource from VersionProvider.Holder's shared
 * provider, via an unchecked cast, and rejects a null result with checkNotNullFromProvides.
 */
package app.sensing

import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

class StateChangerProvider : Factory<StateSource> {
    private val provider: Provider<StateTransitionSource> = VersionProvider.Holder.instance as Provider<StateTransitionSource>

    override fun get(): StateSource {
        val stateChangerImpl = provider.get()
        return Preconditions.checkNotNullFromProvides(stateChangerImpl)
    }
}
