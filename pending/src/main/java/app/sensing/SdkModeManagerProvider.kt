/*
 * Dagger factory that returns the wrapped provider's object, cast to SdkModeManagerImpl and
 * null-checked, as a NamedSource2.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class SdkModeManagerProvider(private val provider: Provider<*>) : Factory<NamedSource2> {
    override fun get(): NamedSource2 {
        val x = provider.get() as SdkModeManagerImpl
        return Preconditions.checkNotNull(x) as NamedSource2
    }
}
