/*
 * Dagger factory that returns the wrapped provider's object, cast to AdditionalInfoProviderImpl
 * and null-checked, as a DeviceInfoSource.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class AdditionalInfoProvider(private val provider: Provider<*>): Factory<DeviceInfoSource> {
    override fun get(): DeviceInfoSource {
        val x = provider.get() as AdditionalInfoProviderImpl
        return Preconditions.checkNotNull(x) as DeviceInfoSource
    }
}
