/*
 * Hilt module, installed in the singleton component, that provides the system BluetoothAdapter
 * from an injected BluetoothManager.
 */
package app.sensing

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object BluetoothAdapterProvider2 {

    /**
     * Provides the default [BluetoothAdapter]
     */
    @Provides
    fun provideDefaultBluetoothAdapter(bluetoothManager: BluetoothManager): BluetoothAdapter? {
        // Null on devices without Bluetooth support, so consumers must handle a missing adapter.
        return bluetoothManager.adapter
    }
}
