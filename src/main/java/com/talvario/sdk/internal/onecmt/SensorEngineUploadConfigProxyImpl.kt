/*
 * Each refresh call launches a coroutine in the supplied scope. The coroutine converts the
 * internal configuration into an upload configuration and passes it to the tick-file upload
 * manager.
 */
package com.talvario.sdk.internal.onecmt

import com.talvario.sdk.InternalConfigExtensions
import com.talvario.sdk.toSensorEngineUploadConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.sensing.TickFileUploadManager

class SensorEngineUploadConfigProxyImpl(
    private val coroutineScope: CoroutineScope,
    private val internalConfigExtensions: InternalConfigExtensions,
    private val tickFileUploadManager: TickFileUploadManager,
) : SensorEngineUploadConfigProxy {

    override fun refresh() {
        // refresh returns at once, and the configuration is read when the coroutine runs rather
        // than at call time.
        coroutineScope.launch {
            tickFileUploadManager.upload(internalConfigExtensions.toSensorEngineUploadConfiguration())
        }
    }
}
