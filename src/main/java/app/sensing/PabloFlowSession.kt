/*
 * Runs one pablo session inside a producer channel. It creates a container whose delegate emits
 * into the channel, then launches two children: one feeds source data through a PabloFlowCollector
 * into the container's pablo, and one applies config changes as listeners. start suspends until
 * the channel closes.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class PabloFlowSession(
    private val params: PabloFlowParams,
    private val recorder: PabloConfigFlow,
    private val source: Flow<BaseData>,

    ) {
    suspend fun start(channel: ProducerScope<BaseData>) {
        Logger.logVerbose(
            channel::class.java.simpleName,
            "pabloFlow start",
            mapOf("params" to params.toString()),
            null,
        )
        val pabloContainer =
            recorder.pabloFactory.create(
                delegate = recorder.pabloDelegateFactory.create(channel),
                config = params.config,
            )
        channel.launch {
            source.collect(
                PabloFlowCollector(
                    recorder,
                    channel,
                    pabloContainer.pablo,
                ),
            )
        }

        channel.launch {
            params.configChanges.collect(pabloContainer::setListener)
        }

        // The container is released only here, when the channel closes, so it lives as long as the
        // producer.
        channel.awaitClose {
            pabloContainer.release()
            Logger.logVerbose(channel::class.java.simpleName, "pabloFlow stop", emptyMap(), null)
        }
    }
}
