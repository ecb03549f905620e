package app.sensing;

import dagger.internal.Factory;

/**
 * Provides the SensorEventMapper2 object the sensor collectors convert their events with.
 */
public final class SensorEventMapperProvider implements Factory<SensorEventMapper2> {
    @Override
    public final SensorEventMapper2 get() {
        return SensorEventMapper2.INSTANCE;
    }

    public abstract static class Holder {
        public static final SensorEventMapperProvider instance = new SensorEventMapperProvider();
    }
}
