/*
 * Dagger factory that supplies the session source of the provided ServiceLocator and fails if that
 * source is null.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class SensorDataSourcesProvider5(
        private val sensorDataSourcesProvider: Provider<ServiceLocator>
) : Factory<LocationDao> {
    override fun get(): LocationDao {
        return Preconditions.checkNotNullFromProvides(sensorDataSourcesProvider.get().session)
    }
}
