/*
 * Dagger factory that builds a new TriggerSensorSource on each get around the Android
 * SensorManager.
 */
package app.sensing;

import android.hardware.SensorManager;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class TriggerSensorSourceProvider implements Factory {
    public final Provider sensorManagerProvider;

    /**
     * Declared as SensorManagerFactory but kept as a Provider; its get result is cast to
     * SensorManager.
     */
    public TriggerSensorSourceProvider(SensorManagerFactory sensorManagerProvider) {
        this.sensorManagerProvider = sensorManagerProvider;
    }

    @Override
    public final Object get() {
        TriggerSensorSource instance = new TriggerSensorSource((SensorManager) this.sensorManagerProvider.get());
        return instance;
    }
}
