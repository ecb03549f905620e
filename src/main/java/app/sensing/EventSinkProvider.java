/*
 * Dagger factory that builds a new TripStateChecker on each get from the SensorRepository2 that
 * its provider returns.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EventSinkProvider implements Factory {
    public final Provider enhancedTripManagerProvider;

    public EventSinkProvider(Provider enhancedTripManagerProvider) {
        this.enhancedTripManagerProvider = enhancedTripManagerProvider;
    }

    @Override
    public final Object get() {
        // The field named enhancedTripManagerProvider must yield a SensorRepository2, or the cast
        // throws.
        TripStateChecker instance = new TripStateChecker((SensorRepository2) this.enhancedTripManagerProvider.get());
        return instance;
    }
}
