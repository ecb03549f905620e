package app.sensing;

import android.bluetooth.BluetoothAdapter;
import android.media.AudioManager;

public final class AudioDeviceProvider implements ya.c_2 {
    public final nb.a_2 audioManagerProvider;
    public final nb.a_2 bluetoothProvider;
    public final nb.a_2 settingsProvider;
    public final nb.a_2 storeProvider;

    public AudioDeviceProvider(nb.a_2 audioManagerProvider, nb.a_2 bluetoothProvider,
                               nb.a_2 settingsProvider, nb.a_2 storeProvider) {
        this.audioManagerProvider = audioManagerProvider;
        this.bluetoothProvider = bluetoothProvider;
        this.settingsProvider = settingsProvider;
        this.storeProvider = storeProvider;
    }

    @Override
    public final Object get() {
        AudioManager audioManager = (AudioManager) audioManagerProvider.get();
        BluetoothAdapter bluetoothAdapter = (BluetoothAdapter) bluetoothProvider.get();
        StringFilter permissionChecker = (StringFilter) settingsProvider.get();
        BuildMaster buildMaster = (BuildMaster) storeProvider.get();
        return new AudioRouteMonitor(audioManager, bluetoothAdapter, permissionChecker, buildMaster);
    }
}
