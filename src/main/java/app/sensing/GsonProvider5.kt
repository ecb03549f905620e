/*
 * Supplies a Gson instance through a Dagger Factory, configured to write null fields instead of
 * leaving them out.
 */
package app.sensing

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.internal.Factory
import dagger.internal.Preconditions

class GsonProvider5 : Factory<Gson> {
    /**
     * Builds a new Gson on each call, and checkNotNullFromProvides throws if the result is null.
     */
    override fun get(): Gson = Preconditions.checkNotNullFromProvides(
        GsonBuilder().serializeNulls().create()
    )

    abstract class InstanceHolder {
        // Holds one shared provider instance for callers that need no injection.
        companion object {
            @JvmField
            val INSTANCE = GsonProvider5()
        }
    }
}
