package app.sensing;

public final class StatusProvider implements ya.c_2 {
    public final nb.a_2 sourceProvider;

    public StatusProvider(nb.a_2 sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    @Override
    public final Object get() {
        Marker marker = (Marker) sourceProvider.get();
        return new SensorEventConverter2(marker);
    }
}
