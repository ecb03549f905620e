package app.sensing

import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

internal class ProviderAdapter(
    private val permissionsProvider: Provider<PowerStateProvider>
) : Factory<DeviceStateSource> {
    /**
     * Asks permissionsProvider on each get call, not once at construction.
     */
    override fun get(): DeviceStateSource {
        val impl: PowerStateProvider = permissionsProvider.get()
        return Preconditions.checkNotNullFromProvides(impl)
    }
}
