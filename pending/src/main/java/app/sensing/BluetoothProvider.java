package app.sensing;

import android.bluetooth.BluetoothManager;

public final class BluetoothProvider implements ya.c_2 {
    public final nb.a_2 bluetoothManagerProvider;

    public BluetoothProvider(nb.a_2 bluetoothManagerProvider) {
        this.bluetoothManagerProvider = bluetoothManagerProvider;
    }

    @Override
    public final Object get() {
        // Returns the helper's result directly; no wrapper object is created here.
        return BluetoothAdapterProvider2.getBluetoothAdapter((BluetoothManager) this.bluetoothManagerProvider.get());
    }
}
