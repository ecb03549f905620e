package app.sensing

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.emptyFlow

class SensorEventChannel(
    private val timeProvider: TimeSource,
    private val filterEngineTimeProvider: FilterTimeProvider,
    private val batteryInfo: Reading
) : BaseCollector() {

    /**
     * Capacity defaults to zero, so each send suspends until combinedFlow is being collected.
     */
    private val eventChannel = Channel<SensorEventWrapper>()

    /**
     * The config is ignored. Events reach collectors only through eventChannel.
     */
    override fun sourceFlow(config: CollectorConfig): Flow<SensorEventWrapper> {
        return emptyFlow()
    }

    override fun combinedFlow(): Flow<SensorEventWrapper> = eventChannel.receiveAsFlow()

}
