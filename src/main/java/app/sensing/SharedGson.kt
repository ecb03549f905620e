package app.sensing

import com.google.gson.Gson

/**
 * The Gson the DAOs use to store JSON columns (event values, activity predictions, heartbeat
 * features) and to read them back.
 */
internal val gson: Gson
    get() = LazyGson.gsonLazy.value
