/*
 * Relays server times into the filter engine. runIn subscribes to the FlowSource's flow in the
 * given scope and returns at once. Each emitted value is logged and pushed with
 * pushServerTimestamp, and collection runs until the scope is cancelled.
 */
package com.talvario.sdk.internal.engine

import com.talvario.mobilesdk.core.internal.FlowSource
import com.talvario.sdk.CLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ServerTimeUpdaterImpl(
    private val serverSync: FlowSource,
    private val filterEngineInterface: FilterEngineInterface
) : ServerTimeUpdater {


    override fun runIn(scope: CoroutineScope) {

        serverSync.flow
            .onEach { serverTime ->
                CLog.i("ServerTimeUpdater", "Updating server time to $serverTime")
                // A failed push is logged and swallowed so that one bad value does not end the
                // collection. Later server times are still delivered.
                try {
                    filterEngineInterface.pushServerTimestamp(serverTime)
                } catch (e: Exception) {
                    CLog.e("ServerTimeUpdater", "FilterEngine pushServerTimestamp failed", e)
                }
            }
            .launchIn(scope)
    }
}
