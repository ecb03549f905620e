/*
 * Dagger factory that obtains a GeofencingClient from LocationServices using the Context supplied
 * by the wrapped provider on each get call, and null-checks it before returning it.
 */
package app.sensing

import android.content.Context
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.LocationServices
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class GeofencingClientProvider(private val provider: Provider<*>) : Factory<GeofencingClient> {
    override fun get(): GeofencingClient {
        val x = LocationServices.getGeofencingClient(provider.get() as Context)
        return Preconditions.checkNotNull(x) as GeofencingClient
    }
}
