/*
 * Copies a Bluetooth device's address, name and class at construction, storing a missing name as
 * empty and a missing class as 0.
 */
package app.sensing

import android.bluetooth.BluetoothDevice

class BluetoothDeviceInfo(src: BluetoothDevice) : BluetoothDeviceDescriptor {
    private val address: String = src.address
    private val name: String = src.name.orEmpty()
    private val deviceClass: Int = src.bluetoothClass?.deviceClass ?: 0

    override fun address() = address

    override fun deviceClass() = deviceClass

    override fun getName() = name

    /**
     * Only the address counts, so copies with differing names or classes are equal.
     */
    override fun equals(other: Any?): Boolean =
        other is BluetoothDeviceInfo && other.address == address

    override fun hashCode(): Int = address.hashCode()
}
