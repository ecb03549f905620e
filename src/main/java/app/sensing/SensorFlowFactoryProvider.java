package app.sensing;

import dagger.internal.Factory;

public final class SensorFlowFactoryProvider implements Factory<SensorFlowFactory> {

    /**
     * Holds the shared factory; the JVM creates INSTANCE on first access to this class.
     */
    public abstract static class InstanceHolder {
        public static final SensorFlowFactoryProvider INSTANCE = new SensorFlowFactoryProvider();
    }

    @Override // javax.inject.Provider
    public final SensorFlowFactory get() {
        return new SensorFlowFactory();
    }
}
