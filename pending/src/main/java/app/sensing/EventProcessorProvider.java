package app.sensing;

public final class EventProcessorProvider implements ya.c_2 {
    public final nb.a_2 engineProvider;
    public final nb.a_2 handlerProvider;
    public final nb.a_2 storeProvider;
    public final nb.a_2 prefsProvider;

    public EventProcessorProvider(nb.a_2 engineProvider, nb.a_2 handlerProvider,
                                  nb.a_2 storeProvider, nb.a_2 prefsProvider) {
        this.engineProvider = engineProvider;
        this.handlerProvider = handlerProvider;
        this.storeProvider = storeProvider;
        this.prefsProvider = prefsProvider;
    }

    /**
     * engineProvider supplies the Reading, handlerProvider the ObservedLatestSource, storeProvider
     * the TimeSource, and prefsProvider the FilterTimeProvider. A wrong binding throws
     * ClassCastException on get().
     */
    @Override
    public final Object get() {
        Reading reading = (Reading) engineProvider.get();
        ObservedLatestSource observedLatestSource = (ObservedLatestSource) handlerProvider.get();
        TimeSource timeSource = (TimeSource) storeProvider.get();
        FilterTimeProvider filterTimeProvider = (FilterTimeProvider) prefsProvider.get();
        return new BatteryTriggerSensor(reading, observedLatestSource, timeSource, filterTimeProvider);
    }
}
