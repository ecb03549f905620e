/*
 * Dagger factory that builds a new SensorAvailabilityChecker around the SensorManager from its
 * provider on each get().
 */
package app.sensing;

import android.hardware.SensorManager;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class SensorProvider implements Factory {
    public final Provider sensorManagerProvider;

    /**
     * Accepts the concrete SensorManagerFactory but stores it as a plain provider, so get() has to
     * cast its result.
     */
    public SensorProvider(SensorManagerFactory sensorManagerProvider) {
        this.sensorManagerProvider = sensorManagerProvider;
    }

    @Override
    public final Object get() {
        SensorManager sensorManager = (SensorManager) sensorManagerProvider.get();
        return new SensorAvailabilityChecker(sensorManager);
    }
}
