package app.sensing

import kotlinx.coroutines.flow.Flow

/** The Bluetooth devices connected to the phone, read again every [intervalMillis] and on each connection change. */
interface BluetoothWrapper {
    fun connectedDeviceFlow(intervalMillis: Long): Flow<Set<LabeledValue>>
}
