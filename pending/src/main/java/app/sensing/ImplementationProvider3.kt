/*
 * Dagger factory that hands out the shared CollectorRegistry instance typed as
 * CollectorRegistryApi, throwing if the provider yields null.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class ImplementationProvider3 : Factory<CollectorRegistryApi> {

    private val source: Provider<CollectorRegistry> = CollectorRegistryFactory.InstanceHolder.INSTANCE

    // Exposes the registry implementation through its interface
    override fun get(): CollectorRegistryApi {
        return Preconditions.checkNotNullFromProvides(
            source.get()
        )
    }
}
