package app.sensing;

import android.bluetooth.BluetoothManager;

public final class BluetoothProvider2 implements ya.c_2 {

    public final nb.a_2 flowSourceProvider;

    public final nb.a_2 bluetoothManagerProvider;

    public final nb.a_2 buildMasterProvider;

    public final nb.a_2 stringFilterProvider;

    public final nb.a_2 scopeProvider;

    /**
     * Only the manager argument is typed as BluetoothManagerProvider. Nothing is resolved here,
     * because all five providers are called only in get().
     */
    public BluetoothProvider2(nb.a_2 flowSourceProvider, BluetoothManagerProvider bluetoothManagerProvider, nb.a_2 buildMasterProvider, nb.a_2 stringFilterProvider, nb.a_2 scopeProvider) {
        this.flowSourceProvider = flowSourceProvider;
        this.bluetoothManagerProvider = bluetoothManagerProvider;
        this.buildMasterProvider = buildMasterProvider;
        this.stringFilterProvider = stringFilterProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public final Object get() {
        // Each call builds a new BluetoothDeviceTracker. The argument order is flow, manager,
        // build, filter, scope, and a wrong binding fails at these casts.
        return new BluetoothDeviceTracker((QueryFlowSource) this.flowSourceProvider.get(), (BluetoothManager) this.bluetoothManagerProvider.get(), (BuildMaster) this.buildMasterProvider.get(), (StringFilter) this.stringFilterProvider.get(), (kotlinx.coroutines.j0_2) this.scopeProvider.get());
    }
}
