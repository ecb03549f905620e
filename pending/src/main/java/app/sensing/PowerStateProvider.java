package app.sensing;

import android.app.KeyguardManager;
import android.os.PowerManager;

public final class PowerStateProvider implements ya.c_2 {
    public final nb.a_2 powerManagerProvider;
    public final nb.a_2 keyguardManagerProvider;

    /**
     * Takes the concrete factory types, so only those bindings can be passed.
     */
    public PowerStateProvider(PowerManagerFactory powerManagerProvider, KeyguardManagerFactory keyguardManagerProvider) {
        this.powerManagerProvider = powerManagerProvider;
        this.keyguardManagerProvider = keyguardManagerProvider;
    }

    @Override
    public final Object get() {
        PowerManager powerManager = (PowerManager) powerManagerProvider.get();
        KeyguardManager keyguardManager = (KeyguardManager) keyguardManagerProvider.get();
        return new DeviceStateProvider(powerManager, keyguardManager);
    }
}
