/*
 * Dagger factory that turns the injected BluetoothManager into the default BluetoothAdapter
 * through BluetoothAdapterProvider2 on each get.
 */
package app.sensing;

import android.bluetooth.BluetoothManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class BluetoothProvider implements Factory {
    public final Provider bluetoothManagerProvider;

    public BluetoothProvider(Provider bluetoothManagerProvider) {
        this.bluetoothManagerProvider = bluetoothManagerProvider;
    }

    @Override
    public final Object get() {
        // Whatever provideDefaultBluetoothAdapter returns, null included, is passed straight back
        // to the caller.
        return BluetoothAdapterProvider2.INSTANCE.provideDefaultBluetoothAdapter((BluetoothManager) this.bluetoothManagerProvider.get());
    }
}
