/*
 * Supplies the ServiceLocator's recorder as a FlowByIdSource, resolving the locator on each get
 * and throwing if the recorder is null.
 */
package app.sensing

import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

class SensorProviderFactory(private val sensorDataSourcesProvider: Provider<ServiceLocator>) : Factory<FlowByIdSource> {
    override fun get(): FlowByIdSource {
        return Preconditions.checkNotNullFromProvides(sensorDataSourcesProvider.get().recorder)
    }
}
