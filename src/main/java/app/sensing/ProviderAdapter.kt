/*
 * Dagger factory that returns the provider's DeviceStateProvider as the aliased FlowByIdSource.
 */
package app.sensing

import app.sensing.FlowByIdSource as DeviceStateSource
import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

internal class ProviderAdapter(
    private val permissionsProvider: Provider<DeviceStateProvider>
) : Factory<DeviceStateSource> {
    override fun get(): DeviceStateSource {
        val impl: DeviceStateProvider = permissionsProvider.get()
        // Throws instead of returning when the provider yields null.
        return Preconditions.checkNotNullFromProvides(impl)
    }
}
