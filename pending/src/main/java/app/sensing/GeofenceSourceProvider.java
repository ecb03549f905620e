/*
 * Supplies Dagger with a new GeofenceSource on each get, built around a mapper taken from the
 * injected provider.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GeofenceSourceProvider implements Factory {
    /**
     * Raw Provider; get casts its result, so a wrongly typed binding throws ClassCastException
     * only at that point.
     */
    public final Provider geofenceRecordMapperProvider;

    public GeofenceSourceProvider(Provider geofenceRecordMapperProvider) {
        this.geofenceRecordMapperProvider = geofenceRecordMapperProvider;
    }

    @Override
    public final Object get() {
        // A new GeofenceSource per call, around whatever mapper the provider returns.
        GeofenceSource instance = new GeofenceSource((GeofenceRecordMapper) this.geofenceRecordMapperProvider.get());
        return instance;
    }
}
