package com.talvario.sdk.clog

import com.talvario.sdk.util.GsonHelper
import com.google.gson.JsonElement

/**
 * A simple type/data container to make JSON serialization of CLog events easy.
 * Our class has two fields, exactly.
 * Internally, we create a type string that describes the data type (e.g., DEVICE_INFO).
 * Our member elements are just the type string, and some JSON data element.
 */
class JsonEntryEvent internal constructor(
    val type: String,
    var data: JsonElement?
) {
    /**
     * Transient, so Gson leaves it out and only type and data are serialized.
     */
    @Transient
    @JvmField
    var isTruncated = false

    /**
     * A serialization failure yields an empty string instead of throwing out of toString.
     */
    override fun toString(): String {
        try {
            return GsonHelper.gson.toJson(this, JsonEntryEvent::class.java)
        } catch (ignored: Throwable) {
            //just return empty string here if this fails
        }
        return ""
    }

    /**
     * Keeps the type, drops the payload, and marks the event as truncated.
     */
    fun truncate() {
        isTruncated = true
        data = null
    }
}
