package app.sensing;

/**
 * Each get() resolves all seven providers at call time, not when the factory is built, and returns
 * a new GeofenceCollector. The argument order must match its constructor. A provider yielding
 * another type fails its cast with ClassCastException.
 */
public final class GeofenceCollectorFactory implements ya.c_2 {
    public final nb.a_2 locationDataFactory;
    public final nb.a_2 flowSource;
    public final nb.a_2 slotAccessor;
    public final nb.a_2 timeSource;
    public final nb.a_2 filterTimeProvider;
    public final nb.a_2 geofenceMonitor;
    public final nb.a_2 reading;

    public GeofenceCollectorFactory(nb.a_2 locationDataFactory,
            nb.a_2 flowSource,
            nb.a_2 slotAccessor,
            nb.a_2 timeSource,
            nb.a_2 filterTimeProvider,
            nb.a_2 geofenceMonitor,
            nb.a_2 reading) {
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
        return new GeofenceCollector(
                (LocationDataFactory) locationDataFactory.get(),
                (FlowSource6) flowSource.get(),
                (SlotAccessor) slotAccessor.get(),
                (TimeSource) timeSource.get(),
                (FilterTimeProvider) filterTimeProvider.get(),
                (GeofenceMonitor) geofenceMonitor.get(),
                (Reading) reading.get());
    }
}
