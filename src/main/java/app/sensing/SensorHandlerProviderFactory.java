package app.sensing;

import dagger.internal.Factory;

public final class SensorHandlerProviderFactory implements Factory<SensorHandlerProvider> {

    /**
     * Shared factory created on first access to the holder.
     */
    public abstract static class InstanceHolder {
        public static final SensorHandlerProviderFactory INSTANCE = new SensorHandlerProviderFactory();
    }

    @Override // javax.inject.Provider
    public final SensorHandlerProvider get() {
        // New SensorHandlerProvider on each call.
        return new SensorHandlerProvider();
    }
}
