/*
 * Dagger factory that keeps the injected TrackingMarker provider and, on each get(), builds a new
 * CrashEventBus around the marker it returns.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class TrackingProvider implements Factory {
    public final Provider trackingMarkerProvider;

    public TrackingProvider(Provider trackingMarkerProvider) {
        this.trackingMarkerProvider = trackingMarkerProvider;
    }

    @Override
    public final Object get() {
        return new CrashEventBus((TrackingMarker) trackingMarkerProvider.get());
    }
}
