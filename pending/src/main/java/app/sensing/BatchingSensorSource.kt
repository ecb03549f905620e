package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

/**
 * Decorator for [BluetoothWrapper] which triggers [PayloadConsumer] as a side-effect
 * of upstream flow processing, before any filtering of the data, after converting
 * data using the injected [RecordedBluetoothMapper].
 */
internal class BatchingSensorSource(
    private val delegate: BluetoothWrapper,
    private val recorderSink: PayloadConsumer,
    private val converter: RecordedBluetoothMapper,
    private val timeProvider: TimeSource
) : BluetoothWrapper {

    override fun collectBatches(registrationDelay: Long): Flow<Set<Device>> =
        delegate.collectBatches(registrationDelay)
            .onEach { devices ->
                timeProvider.currentDay()
                // Every batch is recorded here, before any downstream filtering can remove it.
                recorderSink(converter.buildRecordedBluetooth(devices))
            }
}
