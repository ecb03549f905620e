/*
 * A Dagger factory that casts the LocationSourceFactory result to FlowSource6 and returns it.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions

class LocationProviderFactory(private val locationProviderSource: LocationSourceFactory) :
    Factory<FlowSource6> {
    override fun get(): FlowSource6 {
        return Preconditions.checkNotNull(locationProviderSource.get() as FlowSource6)
    }
}
