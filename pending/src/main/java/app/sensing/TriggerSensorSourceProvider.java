package app.sensing;

import android.hardware.SensorManager;

public final class TriggerSensorSourceProvider implements ya.c_2 {
    public final nb.a_2 sensorManagerProvider;

    public TriggerSensorSourceProvider(SensorManagerFactory sensorManagerProvider) {
        this.sensorManagerProvider = sensorManagerProvider;
    }

    @Override
    public final Object get() {
        // The SensorManager comes through SensorManagerFactory, and a new TriggerSensorSource is
        // built on every call.
        TriggerSensorSource instance = new TriggerSensorSource((SensorManager) this.sensorManagerProvider.get());
        return instance;
    }
}
