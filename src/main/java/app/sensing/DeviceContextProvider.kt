/*
 * Dagger factory that returns the DeviceContextProvider2 from its provider as a
 * DeviceContextProvider3, throwing if that value is null.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class DeviceContextProvider(
    private val provider: Provider<DeviceContextProvider2>,
) : Factory<DeviceContextProvider3> {

    override fun get(): DeviceContextProvider3 {
        return Preconditions.checkNotNullFromProvides(provider.get())
    }
}
