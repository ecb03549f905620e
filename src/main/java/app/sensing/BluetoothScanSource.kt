/*
 * Turns a timed Bluetooth scan into a flow of BluetoothData records. sourceFlow opens the
 * wrapper's device flow for the configured number of seconds and collects it only for that same
 * window. It skips emissions equal to the one just before and emits one record per device in each
 * remaining emission.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BluetoothData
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
) : BaseCollector() {

    override fun sourceFlow(config: BaseSizedConfiguration): Flow<Any?> {
        // Throws ClassCastException for any other configuration type. After this line, config is
        // treated as BluetoothConfiguration.
        config as BluetoothConfiguration
        val scanFlow = bluetoothWrapper.connectedDeviceFlow(TimeUnit.SECONDS.toMillis(config.seconds))
        val scanMilliSeconds = TimeUnit.SECONDS.toMillis(config.seconds)
        // Stop collecting the scan once the scan window has elapsed
        val scanResults = flow {
            // When the window ends, withTimeoutOrNull cancels the inner collection and returns
            // null rather than throwing, so the flow completes normally.
            withTimeoutOrNull(scanMilliSeconds) {
                emitAll(scanFlow)
            }
        }.distinctUntilChanged().map { device -> device to config }
        return flow {
            // Each record takes the current day at emission time and the describer's text for the
            // device priority. Two fields are always zero.
            scanResults.collect { (devices, _) -> devices.forEach { emit(BluetoothData(timeProvider.currentDay(), it.name, it.value, 0, bluetoothDeviceClasses.describeCode(it.priority), 0L)) } }
        }
    }
}
