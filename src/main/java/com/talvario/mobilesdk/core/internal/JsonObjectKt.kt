/*
 * Copies top-level JSONObject entries into a new map; nested objects and arrays stay org.json
 * values.
 */
package com.talvario.mobilesdk.core.internal

import org.json.JSONObject

internal fun JSONObject.toMap(): Map<String, Any> {
    val result = mutableMapOf<String, Any>()
    val iterator = this.keys()
    while (iterator.hasNext()) {
        val key = iterator.next()
        result[key] = this.get(key)
    }
    return result
}
