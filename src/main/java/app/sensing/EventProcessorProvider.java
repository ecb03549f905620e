/*
 * Dagger factory that builds a new BatteryTriggerSensor on each get(). engineProvider supplies a
 * Reading, handlerProvider an ObservedLatestSource, storeProvider a TimeSource and prefsProvider a
 * FilterTimeProvider.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EventProcessorProvider implements Factory {
    public final Provider engineProvider;
    public final Provider handlerProvider;
    public final Provider storeProvider;
    public final Provider prefsProvider;

    public EventProcessorProvider(Provider engineProvider, Provider handlerProvider,
                                  Provider storeProvider, Provider prefsProvider) {
        this.engineProvider = engineProvider;
        this.handlerProvider = handlerProvider;
        this.storeProvider = storeProvider;
        this.prefsProvider = prefsProvider;
    }

    @Override
    public final Object get() {
        Reading reading = (Reading) engineProvider.get();
        ObservedLatestSource observedLatestSource = (ObservedLatestSource) handlerProvider.get();
        TimeSource timeSource = (TimeSource) storeProvider.get();
        FilterTimeProvider filterTimeProvider = (FilterTimeProvider) prefsProvider.get();
        // The values are passed in the same order the providers are read, which must match the
        // sensor's constructor.
        return new BatteryTriggerSensor(reading, observedLatestSource, timeSource, filterTimeProvider);
    }
}
