/*
 * Dagger factory that builds a new Gson on each get, with serializeNulls so null fields are
 * written as JSON null; InstanceHolder keeps one shared factory.
 */
package app.sensing

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.internal.Factory
import dagger.internal.Preconditions

internal class GsonProvider6 : Factory<Gson> {
    override fun get(): Gson {
        val x = GsonBuilder().serializeNulls().create()
        return Preconditions.checkNotNull<Gson>(x)
    }

    object InstanceHolder {
        val INSTANCE = GsonProvider6()
    }
}
