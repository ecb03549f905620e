package app.sensing

import nb.a_2
import ya.c_2
import ya.e_2

class BluetoothWrapperProvider(private val bluetoothWrapperProvider: a_2) : c_2 {
    override fun get(): Any {
        // Throws ClassCastException if either the provider's result or the value returned by d is
        // not the expected type.
        return e_2.d(bluetoothWrapperProvider.get() as BluetoothDeviceTracker) as BluetoothWrapper
    }
}
