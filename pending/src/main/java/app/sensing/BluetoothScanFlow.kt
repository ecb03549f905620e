/*
 * Turns each set of labeled Bluetooth values from the source flow into one BluetoothData per
 * device. Each record is stamped with the current time from deviceInfo's timeProvider, and the
 * device priority is resolved to a name through bluetoothDeviceClasses.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BluetoothData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BluetoothScanFlow(
    private val source: Flow<Set<LabeledValue<String>>>,
    private val deviceInfo: BluetoothScanSource,
) : GetFeatureFlow<BluetoothData> {
    override suspend fun collectTo(collector: FlowCollector<BluetoothData>) {
        // Devices in each set are emitted one at a time, and emit suspends until the downstream
        // collector takes each record, so a slow collector holds back the source.
        source.collect { devices ->
            for (device in devices) {
                val data = with(deviceInfo) {
                    BluetoothData(
                        timeProvider.now(),
                        device.name,
                        device.value,
                        0,
                        bluetoothDeviceClasses.getName(device.priority),
                        0L,
                    )
                }
                collector.emit(data)
            }
        }
    }
}
