package app.sensing

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withTimeoutOrNull

class BluetoothScanSource(
    private val bluetoothWrapper: BluetoothWrapper,
    private val timeProvider: TimeSource,
    private val bluetoothDeviceClasses: StatusDescriber
) : DataSourceFlow() {

    override fun sourceFlow(config: BaseSizedConfiguration): Flow<Any?> {
        // Any configuration other than BluetoothConfiguration makes this cast throw
        // ClassCastException.
        config as BluetoothConfiguration
        val scanFlow = bluetoothWrapper.scan(scanMilliSeconds = TimeUnit.SECONDS.toMillis(config.seconds))
        val scanMilliSeconds = TimeUnit.SECONDS.toMillis(config.seconds)
        // Stop collecting the scan once the scan window has elapsed
        val scanResults = flow {
            // Reaching the timeout ends the flow normally instead of throwing.
            withTimeoutOrNull(scanMilliSeconds) {
                emitAll(scanFlow)
            }
        }.distinctUntilChanged().map { device -> device to config }
        return flow {
            emitAll(scanResults)
        }
    }
}
