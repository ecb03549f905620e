/*
 * Supplies the ServiceLocator's geofenceMonitor, resolving the locator on each get and throwing if
 * the monitor is null.
 */
package app.sensing

import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

class DataSourceProvider(private val dataSourcesProvider: Provider<ServiceLocator>) : Factory<GeofenceMonitor> {
    override fun get(): GeofenceMonitor {
        return Preconditions.checkNotNullFromProvides(dataSourcesProvider.get().geofenceMonitor)
    }
}
