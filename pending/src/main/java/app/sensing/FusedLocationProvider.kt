/*
 * Dagger factory that, on each get, takes a DefaultFusedLocationClientProvider from the injected
 * provider and checks it is non-null before returning it.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class FusedLocationProvider(
    private val provider: Provider<DefaultFusedLocationClientProvider>,
) : Factory<FusedLocationClientProvider> {
    override fun get(): FusedLocationClientProvider =
        Preconditions.checkNotNullFromProvides<FusedLocationClientProvider>(provider.get())
}
