/*
 * Routes tuple pushes to either an in-memory cache or the filter engine, following the enabled
 * flow of SensorEngineExt once runIn is started. While disabled, or before runIn is called, tuples
 * go to MemCacheTupleSink; on each switch to enabled, the cache is replayed into the engine before
 * new pushes go there.
 */
package com.talvario.sdk.internal.tuplewriter

import com.talvario.sdk.internal.engine.FilterEngineInterface
import com.talvario.sdk.internal.onecmt.SensorEngineExt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class SwitchingTupleSink(
    private val sensorEngineExt: SensorEngineExt,
    private val filterEngine: FilterEngineInterface
) : TupleSink {

    private val lock = Any()
    private val cache = MemCacheTupleSink()
    private var current: TupleSink = cache

    private fun switchSink(enabled: Boolean) {
        synchronized(lock) {
            if (enabled) {
                val filterEngineTupleSink = FilterEngineTupleSink(filterEngine)
                // Draining and swapping under the same lock that push methods take means no new
                // tuple can reach the engine ahead of cached ones.
                cache.drainTo(filterEngineTupleSink)
                current = filterEngineTupleSink
            } else {
                current = cache
            }
        }
    }

    override fun pushJSON(name: String, entity: String) {
        synchronized(lock) {
            current.pushJSON(name, entity)
        }
    }

    override fun pushJSONListEntry(name: String, entry: String) {
        synchronized(lock) {
            current.pushJSONListEntry(name, entry)
        }
    }

    override fun pushLocationAsJSON(location: String, gps: Boolean) {
        synchronized(lock) {
            current.pushLocationAsJSON(location, gps)
        }
    }

    fun runIn(scope: CoroutineScope) {
        sensorEngineExt.enabled
            .distinctUntilChanged()
            .onEach(::switchSink)
            .launchIn(scope)
    }
}
