package app.sensing;

public final class TrackingProvider implements ya.c_2 {
    public final nb.a_2 trackingMarkerProvider;

    public TrackingProvider(nb.a_2 trackingMarkerProvider) {
        this.trackingMarkerProvider = trackingMarkerProvider;
    }

    @Override
    public final Object get() {
        // Each call builds a new CrashEventBus from the TrackingMarker the provider supplies.
        return new CrashEventBus((TrackingMarker) trackingMarkerProvider.get());
    }
}
