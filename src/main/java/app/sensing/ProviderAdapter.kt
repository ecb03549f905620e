package app.sensing

import app.sensing.FlowByIdSource as DeviceStateSource
import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

internal class ProviderAdapter(
    private val permissionsProvider: Provider<DeviceStateProvider2>
) : Factory<DeviceStateSource> {
    /**
     * Asks permissionsProvider on each get call, not once at construction.
     */
    override fun get(): DeviceStateSource {
        val impl: DeviceStateProvider2 = permissionsProvider.get()
        return Preconditions.checkNotNullFromProvides(impl)
    }
}
