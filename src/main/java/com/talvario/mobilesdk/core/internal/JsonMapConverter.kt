/*
 * Converts maps to JSON text and back; fromJson returns null for null input and throws on
 * malformed text.
 */
package com.talvario.mobilesdk.core.internal

import org.json.JSONObject

internal class JsonMapConverter {
    fun toJson(map: Map<*, *>): String = JSONObject(map).toString()

    fun fromJson(s: String?): Map<String, Any?>? =
        s?.let { JSONObject(it).toMap() }
}
