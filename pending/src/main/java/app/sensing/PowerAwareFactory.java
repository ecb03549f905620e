/*
 * Dagger factory producing a new PowerMonitor on each get, pairing a RecordingManager with the
 * Android PowerManager.
 */
package app.sensing;

import android.os.PowerManager;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class PowerAwareFactory implements Factory {
    public final Provider recordingManagerProvider;
    public final Provider powerManagerProvider;

    /**
     * The second dependency is declared as PowerManagerFactory but kept as a plain Provider, and
     * its get result is cast to PowerManager.
     */
    public PowerAwareFactory(
            Provider recordingManagerProvider,
            PowerManagerFactory powerManagerProvider) {
        this.recordingManagerProvider = recordingManagerProvider;
        this.powerManagerProvider = powerManagerProvider;
    }

    @Override
    public final Object get() {
        PowerMonitor instance = new PowerMonitor(
                (RecordingManager) this.recordingManagerProvider.get(),
                (PowerManager) this.powerManagerProvider.get());
        return instance;
    }
}
