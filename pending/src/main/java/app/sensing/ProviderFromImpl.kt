/*
 * Hands out implProvider's object as a FlowSource4 on each get(), after Dagger's not-null check.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions

class ProviderFromImpl(
    private val implProvider: SensorCollectorProvider2
) : Factory<FlowSource4> {

    override fun get(): FlowSource4 {
        val impl = implProvider.get()
        return Preconditions.checkNotNullFromProvides(impl)
    }
}
