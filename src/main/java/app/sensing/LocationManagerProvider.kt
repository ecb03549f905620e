/*
 * Dagger factory that looks up the LocationManager system service from the provided Context on
 * every get call. A null service is logged as a warning and thrown as an IllegalStateException
 * instead of being returned.
 */
package app.sensing

import android.content.Context
import android.location.LocationManager
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class LocationManagerProvider(
    private val contextProvider: Provider<Context>
) : Factory<LocationManager> {
    override fun get(): LocationManager {
        val context = contextProvider.get()
        // A non-null service of another type would fail this cast.
        context.getSystemService(Context.LOCATION_SERVICE)?.let { locationManager ->
            return Preconditions.checkNotNullFromProvides(locationManager as LocationManager)
        } ?: run {
            val iae = IllegalStateException("Attempted to pull system service location and received null")
            Logger.logWarning(SystemServiceModule::class.java.simpleName, "Could not get system service", hashMapOf("service" to Context.LOCATION_SERVICE), iae)
            throw iae
        }
    }
}
