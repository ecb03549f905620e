/*
 * Dagger factory that makes a new LocationUpdatesSource on every get call from four providers:
 * fused location, LocationManager, a HandlerProvider and a PermissionWatcher.
 */
package app.sensing;

import android.location.LocationManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocationSourceFactory implements Factory {
    public final Provider fusedLocationProvider;
    public final Provider locationManagerProvider;
    public final Provider sensorEventCollectorProvider;
    public final Provider signalProviderProvider;

    /**
     * Two parameters have specific provider classes as types, LocationManagerProvider and
     * PermissionAwareProvider, but all four are stored as plain Provider.
     */
    public LocationSourceFactory(Provider fusedLocationProvider, LocationManagerProvider locationManagerProvider, Provider sensorEventCollectorProvider, PermissionAwareProvider signalProviderProvider) {
        this.fusedLocationProvider = fusedLocationProvider;
        this.locationManagerProvider = locationManagerProvider;
        this.sensorEventCollectorProvider = sensorEventCollectorProvider;
        this.signalProviderProvider = signalProviderProvider;
    }

    @Override
    public final Object get() {
        FusedLocationProvider fusedLocationProvider = (FusedLocationProvider) this.fusedLocationProvider.get();
        LocationManager locationManager = (LocationManager) this.locationManagerProvider.get();
        // sensorEventCollectorProvider delivers a HandlerProvider and signalProviderProvider a
        // PermissionWatcher. A provider of any other type fails at these casts with
        // ClassCastException.
        HandlerProvider sensorEventCollector = (HandlerProvider) this.sensorEventCollectorProvider.get();
        PermissionWatcher signalProvider = (PermissionWatcher) this.signalProviderProvider.get();
        return new LocationUpdatesSource(fusedLocationProvider, locationManager, sensorEventCollector, signalProvider);
    }
}
