package app.util

import com.talvario.gemini.util.DoubleAdapter
import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonFactory {

    /**
     * Returns a builder so callers can register more adapters; primitive double values use
     * DoubleAdapter.
     */
    fun createBuilder(): GsonBuilder {
        return GsonBuilder()
            .registerTypeAdapter(java.lang.Double.TYPE, DoubleAdapter())
    }

    fun createGson(): Gson = createBuilder().create()

    /** The factory itself, for callers that reach it as GsonFactory.instance. */
    val instance: GsonFactory get() = this
}
