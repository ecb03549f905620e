package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

/** Provides the storage held by the sensor data sources. */
class SensorDataSourcesProvider(
        private val sensorDataSourcesProvider: Provider<ServiceLocator>
) : Factory<ObservableStateSource> {
    /**
     * Throws if getStorage returns null, rather than handing null into the injection graph.
     */
    override fun get(): ObservableStateSource =
            Preconditions.checkNotNullFromProvides(sensorDataSourcesProvider.get().getStorage())
}
