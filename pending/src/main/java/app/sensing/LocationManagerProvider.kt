package app.sensing

import android.content.Context
import android.location.LocationManager

class LocationManagerProvider(
    private val contextProvider: nb.a_2<Context>
) : ya.c_2<LocationManager> {
    override fun get(): LocationManager {
        val context = contextProvider.get()
        // A null service is logged as a warning, then thrown as IllegalStateException; a result
        // that is not a LocationManager fails the cast.
        context.getSystemService(Context.LOCATION_SERVICE)?.let { locationManager ->
            return ya.e_2.d(locationManager as LocationManager)
        } ?: run {
            val iae = IllegalStateException("Attempted to pull system service location and received null")
            Logger.logWarning(SystemServiceModule::class.java.simpleName, "Could not get system service", hashMapOf("service" to Context.LOCATION_SERVICE), iae)
            throw iae
        }
    }
}
