/*
 * Dagger factory that gathers five providers and, on each get(), builds a new
 * BluetoothDeviceTracker from a QueryFlowSource, a BluetoothManager, a BuildMaster, a StringFilter
 * and a CoroutineScope. The constructor requires a BluetoothManagerProvider for the manager, while
 * the other four arrive as plain providers.
 */
package app.sensing;

import android.bluetooth.BluetoothManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class BluetoothProvider2 implements Factory {

    public final Provider flowSourceProvider;

    public final Provider bluetoothManagerProvider;

    public final Provider buildMasterProvider;

    public final Provider stringFilterProvider;

    public final Provider scopeProvider;

    public BluetoothProvider2(Provider flowSourceProvider, BluetoothManagerProvider bluetoothManagerProvider, Provider buildMasterProvider, Provider stringFilterProvider, Provider scopeProvider) {
        this.flowSourceProvider = flowSourceProvider;
        this.bluetoothManagerProvider = bluetoothManagerProvider;
        this.buildMasterProvider = buildMasterProvider;
        this.stringFilterProvider = stringFilterProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public final Object get() {
        // The values are fetched and cast in the tracker's parameter order; a provider wired to
        // the wrong type fails here with a ClassCastException.
        return new BluetoothDeviceTracker((QueryFlowSource) this.flowSourceProvider.get(), (BluetoothManager) this.bluetoothManagerProvider.get(), (BuildMaster) this.buildMasterProvider.get(), (StringFilter) this.stringFilterProvider.get(), (CoroutineScope) this.scopeProvider.get());
    }
}
