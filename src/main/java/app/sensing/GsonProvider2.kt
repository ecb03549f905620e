/*
 * Holds a Gson instance that writes NaN and infinite floating-point values instead of rejecting
 * them.
 */
package app.sensing

import com.google.gson.Gson
import com.google.gson.GsonBuilder

class GsonProvider2(
    private val filterEngineTimeProvider: FilterEngineTimeProvider,
) {
    private val gson: Gson = GsonBuilder()
        .serializeSpecialFloatingPointValues()
        .create()
}
