/*
 * Converts a set of labeled values into recorded Bluetooth data. Each value becomes one
 * connected-device entry built from its priority, value and name.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedBluetoothData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedConnectedBluetoothDevice

internal class BluetoothDataMapper : RecordedBluetoothMapper {
    override fun buildRecordedBluetooth(
            recordedDevices: Set<LabeledValue>
    ): RecordedBluetoothData {
        val mappedDevices =
                recordedDevices.map {
                    // The arguments are positional, so their order must match the constructor's
                    // parameter order.
                    RecordedConnectedBluetoothDevice(
                            it.priority,
                            it.value,
                            it.name,
                    )
                }
        return RecordedBluetoothData(
                devices = mappedDevices.toSet(),
        )
    }
}
