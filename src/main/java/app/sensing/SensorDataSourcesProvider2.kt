/*
 * Dagger factory that gets a ServiceLocator from its provider on each get and returns its settings
 * as the ActivityFlowSource3, rejecting null.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class SensorDataSourcesProvider2(
    private val sensorDataSourcesProvider: Provider<ServiceLocator>
) : Factory<ActivityFlowSource3> {
    override fun get(): ActivityFlowSource3 {
        val sensorDataSources = sensorDataSourcesProvider.get()
        return Preconditions.checkNotNullFromProvides(sensorDataSources.getSettings())
    }
}
