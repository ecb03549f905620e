/*
 * Dagger factory that gets a GoogleGeofenceClient from the given provider, throws if it is null,
 * and returns it cast as GeofenceMonitor.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class ImplProvider4(implProvider: GoogleGeofenceClientFactory) :
    Factory<GeofenceMonitor> {
    private val implProvider: Provider<GoogleGeofenceClient> = implProvider

    override fun get(): GeofenceMonitor =
        Preconditions.checkNotNull(implProvider.get()) as GeofenceMonitor
}
