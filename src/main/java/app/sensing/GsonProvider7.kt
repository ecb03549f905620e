/*
 * Dagger factory that creates a new Gson on every get(), configured to write null fields; the
 * holder object shares one factory instance.
 */
package app.sensing

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.internal.Factory
import dagger.internal.Preconditions

class GsonProvider7 : Factory<Gson> {
    object GsonProviderHolder {
        val instance: GsonProvider7 = GsonProvider7()
    }

    override fun get(): Gson {
        val gson: Gson = GsonBuilder()
            .serializeNulls()
            .create()
        return Preconditions.checkNotNullFromProvides(gson)
    }
}
