/*
 * Maps each intent from the upstream flow to an Android Auto connected event dated with the
 * connection source's clock, one event per intent.
 */
package app.sensing

import android.content.Intent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AndroidAutoConnectedEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AndroidAutoEventFlow(
    private val upstream: Flow<Intent>,
    private val connectionSource: CarModeFlowSource,
) : Flow<AndroidAutoConnectedEvent> {
    override suspend fun collect(collector: FlowCollector<AndroidAutoConnectedEvent>) {
        upstream.collect { intent ->
            val connectedEvent =
                AndroidAutoConnectedEvent(connectionSource.clock.currentDay())
            collector.emit(connectedEvent)
        }
    }
}
