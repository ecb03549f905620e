/*
 * Dagger factory that keeps a TelephonyDataProvider as a plain Provider and returns its object,
 * cast to PhoneStateSource and null-checked, as an ActivityFlowSource3.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class PhoneWrapperProvider(provider: TelephonyDataProvider) : Factory<ActivityFlowSource3> {
    private val provider: Provider<*> = provider

    override fun get(): ActivityFlowSource3 {
        val x = provider.get() as PhoneStateSource
        return Preconditions.checkNotNull(x) as ActivityFlowSource3
    }
}
