/*
 * Supplies events only through eventChannel: sourceFlow yields nothing for any config, and
 * combinedFlow streams whatever the channel contains.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData as SensorEventWrapper
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.emptyFlow

class SensorEventChannel(
    val timeProvider: TimeSource,
    val filterEngineTimeProvider: FilterTimeProvider,
    val batteryInfo: Reading
) : BaseCollector() {

    /**
     * A rendezvous channel, so a send suspends until a collector of combinedFlow receives it, and
     * each element reaches only one collector.
     */
    val eventChannel = Channel<SensorEventWrapper>()

    override fun sourceFlow(config: CollectorConfig): Flow<SensorEventWrapper> {
        return emptyFlow()
    }

    override fun combinedFlow(): Flow<SensorEventWrapper> = eventChannel.receiveAsFlow()

}
