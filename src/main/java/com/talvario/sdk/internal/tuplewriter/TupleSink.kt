package com.talvario.sdk.internal.tuplewriter

/**
 * Where trip data goes: named JSON values, list entries and locations.
 */
interface TupleSink {
    fun pushJSON(name: String, entity: String)

    fun pushJSONListEntry(name: String, entry: String)

    fun pushLocationAsJSON(location: String, gps: Boolean)
}
