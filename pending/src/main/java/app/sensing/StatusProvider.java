/*
 * Dagger factory that takes a Marker from its source provider on each get() and wraps it in a new
 * SensorEventConverter2.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class StatusProvider implements Factory {
    public final Provider sourceProvider;

    public StatusProvider(Provider sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    @Override
    public final Object get() {
        Marker marker = (Marker) sourceProvider.get();
        return new SensorEventConverter2(marker);
    }
}
