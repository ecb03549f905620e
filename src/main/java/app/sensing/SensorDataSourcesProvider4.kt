package app.sensing

import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

class SensorDataSourcesProvider4(
    private val sensorDataSourcesHolder: Provider<ServiceLocator>,
) : Factory<LocationManagerWrapper> {
    /**
     * Each call reads the holder again and passes its logger to Preconditions.checkNotNullFromProvides.
     */
    override fun get(): LocationManagerWrapper {
        val sensorDataSources = sensorDataSourcesHolder.get()
        return Preconditions.checkNotNullFromProvides(sensorDataSources.logger)
    }
}
