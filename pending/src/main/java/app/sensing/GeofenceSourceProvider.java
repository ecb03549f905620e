package app.sensing;

public final class GeofenceSourceProvider implements ya.c_2 {
    public final nb.a_2 geofenceRecordMapperProvider;

    public GeofenceSourceProvider(nb.a_2 geofenceRecordMapperProvider) {
        this.geofenceRecordMapperProvider = geofenceRecordMapperProvider;
    }

    @Override
    public final Object get() {
        // A new GeofenceSource per call, around whatever mapper the provider returns.
        GeofenceSource instance = new GeofenceSource((GeofenceRecordMapper) this.geofenceRecordMapperProvider.get());
        return instance;
    }
}
