/*
 * Dagger factory that returns the wrapped provider's object, cast to DefaultWifiTupleUtil and
 * null-checked, as a WifiStatus.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class WifiTupleUtilProvider(private val provider: Provider<*>) : Factory<WifiStatus> {
    override fun get(): WifiStatus {
        val x = provider.get() as DefaultWifiTupleUtil
        return Preconditions.checkNotNull(x) as WifiStatus
    }
}
