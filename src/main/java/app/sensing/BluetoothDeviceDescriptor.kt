package app.sensing

/** A Bluetooth device as the engine records it: its address, its class and its name. */
interface BluetoothDeviceDescriptor : LabeledValue {
    fun address(): String

    fun deviceClass(): Int

    override fun getValue(): String = address()

    override fun getPriority(): Int = deviceClass()
}
