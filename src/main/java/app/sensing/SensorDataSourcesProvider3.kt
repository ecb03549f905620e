/*
 * Dagger factory that returns the network member of a ServiceLocator and throws
 * NullPointerException if that member is null.
 */
package app.sensing

import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

class SensorDataSourcesProvider3(
    private val sourcesProvider: Provider<ServiceLocator>,
) : Factory<FlowSource4> {
    override fun get(): FlowSource4 {
        val sensorDataSources = sourcesProvider.get()
        return Preconditions.checkNotNullFromProvides(sensorDataSources.network)
    }
}
