/*
 * Dagger factory that builds a new DeviceStateProvider from the power manager and keyguard manager
 * on each get().
 */
package app.sensing;

import android.app.KeyguardManager;
import android.os.PowerManager;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class PowerStateProvider implements Factory {
    public final Provider powerManagerProvider;
    public final Provider keyguardManagerProvider;

    /**
     * Takes the concrete PowerManagerProvider and KeyguardManagerProvider types but stores them as
     * plain providers, so get() has to cast their results back.
     */
    public PowerStateProvider(PowerManagerProvider powerManagerProvider, KeyguardManagerProvider keyguardManagerProvider) {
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
