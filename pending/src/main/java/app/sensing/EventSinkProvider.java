package app.sensing;

public final class EventSinkProvider implements ya.c_2 {
    public final nb.a_2 enhancedTripManagerProvider;

    public EventSinkProvider(nb.a_2 enhancedTripManagerProvider) {
        this.enhancedTripManagerProvider = enhancedTripManagerProvider;
    }

    @Override
    public final Object get() {
        // Produces a new TripStateChecker on each call from the EnhancedTripManager provider.
        TripStateChecker instance = new TripStateChecker((EnhancedTripManager) this.enhancedTripManagerProvider.get());
        return instance;
    }
}
