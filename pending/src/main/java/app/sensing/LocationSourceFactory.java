package app.sensing;

import android.location.LocationManager;

/**
 * Provider that creates a new LocationUpdatesSource on each get() from fused location, the system
 * LocationManager, a handler provider and a batch processor.
 */
public final class LocationSourceFactory implements ya.c_2 {
    public final nb.a_2 fusedLocationProvider;
    public final nb.a_2 locationManagerProvider;
    public final nb.a_2 sensorEventCollectorProvider;
    public final nb.a_2 signalProviderProvider;

    /**
     * Two providers are typed concretely here, yet get() still casts every result, so a wrong
     * supplier fails at get(), not construction.
     */
    public LocationSourceFactory(nb.a_2 fusedLocationProvider, LocationManagerProvider locationManagerProvider, nb.a_2 sensorEventCollectorProvider, PermissionAwareProvider signalProviderProvider) {
        this.fusedLocationProvider = fusedLocationProvider;
        this.locationManagerProvider = locationManagerProvider;
        this.sensorEventCollectorProvider = sensorEventCollectorProvider;
        this.signalProviderProvider = signalProviderProvider;
    }

    @Override
    public final Object get() {
        FusedLocationProvider fusedLocationProvider = (FusedLocationProvider) this.fusedLocationProvider.get();
        LocationManager locationManager = (LocationManager) this.locationManagerProvider.get();
        HandlerProvider sensorEventCollector = (HandlerProvider) this.sensorEventCollectorProvider.get();
        BatchProcessorB signalProvider = (BatchProcessorB) this.signalProviderProvider.get();
        return new LocationUpdatesSource(fusedLocationProvider, locationManager, sensorEventCollector, signalProvider);
    }
}
