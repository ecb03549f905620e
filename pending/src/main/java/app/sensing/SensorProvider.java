package app.sensing;

import android.hardware.SensorManager;

public final class SensorProvider implements ya.c_2 {
    public final nb.a_2 sensorManagerProvider;

    public SensorProvider(SensorManagerFactory sensorManagerProvider) {
        this.sensorManagerProvider = sensorManagerProvider;
    }

    @Override
    public final Object get() {
        SensorManager sensorManager = (SensorManager) sensorManagerProvider.get();
        return new SensorAvailabilityChecker(sensorManager);
    }
}
