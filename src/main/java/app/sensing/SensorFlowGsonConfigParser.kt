/*
 * Provides an extension that drops map entries with null values.
 */
package app.sensing

import com.google.gson.Gson

class SensorFlowGsonConfigParser(private val gson: Gson) {
    fun <K, V> Map<K, V?>.filterNotNullValues(): Map<K, V> = this.mapNotNull { (key, value) ->
        value?.let { key to it }
    }.toMap()
}
