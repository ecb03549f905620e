/*
 * A Dagger factory that takes the provider's object, casts it to BluetoothDeviceTracker and then
 * to BluetoothWrapper, and rejects null through checkNotNullFromProvides.
 */
package app.sensing

import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

class BluetoothWrapperProvider(private val bluetoothWrapperProvider: Provider<*>) : Factory<BluetoothWrapper> {
    override fun get(): BluetoothWrapper {
        return Preconditions.checkNotNullFromProvides(bluetoothWrapperProvider.get() as BluetoothDeviceTracker) as BluetoothWrapper
    }
}
