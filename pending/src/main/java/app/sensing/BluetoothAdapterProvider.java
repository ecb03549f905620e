package app.sensing;

import android.bluetooth.BluetoothAdapter;

public final class BluetoothAdapterProvider implements ya.c_2 {
    public final nb.a_2 context;

    public BluetoothAdapterProvider(nb.a_2 context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        // The context provider must yield a BluetoothAdapter, or the cast throws
        // ClassCastException.
        BluetoothAdapter adapter = (BluetoothAdapter) context.get();
        return new BluetoothConnectionCheck(adapter);
    }
}
