/*
 * Dagger factory that wraps the BluetoothAdapter taken from the provider field named context in a
 * new BluetoothConnectionCheck on each get() call.
 */
package app.sensing;

import android.bluetooth.BluetoothAdapter;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class BluetoothAdapterProvider implements Factory {
    public final Provider context;

    public BluetoothAdapterProvider(Provider context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        BluetoothAdapter adapter = (BluetoothAdapter) context.get();
        return new BluetoothConnectionCheck(adapter);
    }
}
