/*
 * Dagger factory producing a Retrofit Gson converter whose Gson writes null fields; every get()
 * builds a new converter.
 */
package app.sensing

import com.google.gson.GsonBuilder
import retrofit2.converter.gson.GsonConverterFactory
import dagger.internal.Factory
import dagger.internal.Preconditions

class GsonProvider3 : Factory<GsonConverterFactory> {
    override fun get(): GsonConverterFactory {
        return Preconditions.checkNotNullFromProvides(
            GsonConverterFactory.create(
                GsonBuilder().serializeNulls().create()
            )
        )
    }

    /**
     * Single shared factory instance exposed as a static field.
     */
    object Holder {
        @JvmField
        val INSTANCE: GsonProvider3 = GsonProvider3()
    }
}
