/*
 * Dagger factory that assembles a new GeofenceCollector on each get() call from seven providers.
 * The constructor only stores them, and every dependency is fetched from its provider inside
 * get(), in the collector's constructor order.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GeofenceCollectorFactory implements Factory {
    public final Provider locationDataFactory;
    /**
     * Its value is passed to the collector as a LocationManagerWrapper.
     */
    public final Provider flowSource;
    public final Provider slotAccessor;
    public final Provider timeSource;
    public final Provider filterTimeProvider;
    public final Provider geofenceMonitor;
    public final Provider reading;

    public GeofenceCollectorFactory(Provider locationDataFactory,
            Provider flowSource,
            Provider slotAccessor,
            Provider timeSource,
            Provider filterTimeProvider,
            Provider geofenceMonitor,
            Provider reading) {
        this.locationDataFactory = locationDataFactory;
        this.flowSource = flowSource;
        this.slotAccessor = slotAccessor;
        this.timeSource = timeSource;
        this.filterTimeProvider = filterTimeProvider;
        this.geofenceMonitor = geofenceMonitor;
        this.reading = reading;
    }

    @Override
    public final Object get() {
        // Each cast must match what its provider yields; otherwise a ClassCastException is thrown
        // when a collector is built, not when the factory is created.
        return new GeofenceCollector(
                (LocationDataFactory) locationDataFactory.get(),
                (LocationManagerWrapper) flowSource.get(),
                (SlotAccessor) slotAccessor.get(),
                (TimeSource) timeSource.get(),
                (FilterTimeProvider) filterTimeProvider.get(),
                (GeofenceMonitor) geofenceMonitor.get(),
                (Reading) reading.get());
    }
}
