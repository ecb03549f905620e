/*
 * Dagger factory that builds a new Gson on each get call and registers the LocationTuple
 * serializer from the service locator for location tuples.
 */
package app.sensing

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.LocationTuple
import com.dratetec.mobilesdk.sensorengine.internal.processors.filterengine.LocationTupleSerializer
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class GsonProvider4 : Factory<Gson> {
    val serializerProvider: Provider<LocationTupleSerializer> = ServiceLocator.InstanceHolder.INSTANCE
    override fun get(): Gson {
        // The serializer is fetched on every call, so each Gson uses whatever instance the
        // provider returns at that moment.
        val serializer = serializerProvider.get()

        return Preconditions.checkNotNullFromProvides(GsonBuilder()
            .registerTypeAdapter(LocationTuple::class.java, serializer)
            .create())
    }
}
