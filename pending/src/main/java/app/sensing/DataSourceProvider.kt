package app.sensing

import nb.a_2
import ya.c_2
import ya.e_2

class DataSourceProvider(private val dataSourcesProvider: a_2<ServiceLocator>) : c_2<GeofenceMonitor> {
    /**
     * Each call fetches the ServiceLocator again and exposes only its geofenceMonitor.
     */
    override fun get(): GeofenceMonitor {
        return e_2.d(dataSourcesProvider.get().geofenceMonitor)
    }
}
