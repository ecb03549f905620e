/*
 * Holds a default Gson that is created on first access and reused afterwards.
 */
package app.sensing

import com.google.gson.Gson

internal object LazyGson {
    val gsonLazy: Lazy<Gson> = lazy { Gson() }
}
