/*
 * Dagger factory that assembles an AudioRouteMonitor from four injected providers: the audio
 * manager, the Bluetooth adapter, a StringFilter and a BuildMaster. Each get() reads every
 * provider again and returns a new monitor, so any sharing of instances depends on how the
 * providers are scoped.
 */
package app.sensing;

import android.bluetooth.BluetoothAdapter;
import android.media.AudioManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AudioDeviceProvider implements Factory {
    public final Provider audioManagerProvider;
    public final Provider bluetoothProvider;
    public final Provider settingsProvider;
    public final Provider storeProvider;

    public AudioDeviceProvider(Provider audioManagerProvider, Provider bluetoothProvider,
                               Provider settingsProvider, Provider storeProvider) {
        this.audioManagerProvider = audioManagerProvider;
        this.bluetoothProvider = bluetoothProvider;
        this.settingsProvider = settingsProvider;
        this.storeProvider = storeProvider;
    }

    @Override
    public final Object get() {
        AudioManager audioManager = (AudioManager) audioManagerProvider.get();
        BluetoothAdapter bluetoothAdapter = (BluetoothAdapter) bluetoothProvider.get();
        // settingsProvider supplies the StringFilter used as the permission checker and
        // storeProvider supplies the BuildMaster. The arguments below must keep the order of
        // AudioRouteMonitor's constructor.
        StringFilter permissionChecker = (StringFilter) settingsProvider.get();
        BuildMaster buildMaster = (BuildMaster) storeProvider.get();
        return new AudioRouteMonitor(audioManager, bluetoothAdapter, permissionChecker, buildMaster);
    }
}
