package app.sensing;

public final class SourceCombiner implements ya.c_2 {
    public final nb.a_2 collectorsProvider;
    public final nb.a_2 currentSessionProvider;

    public SourceCombiner(nb.a_2 collectorsProvider, nb.a_2 currentSessionProvider) {
        this.collectorsProvider = collectorsProvider;
        this.currentSessionProvider = currentSessionProvider;
    }

    /**
     * Each get() pairs the permission status with the collector provider in a new
     * SensorConfigHolder3.
     */
    @Override
    public final Object get() {
        // collectorsProvider yields a PermissionStatus, not collectors.
        PermissionStatus collectorsProvider = (PermissionStatus) this.collectorsProvider.get();
        CollectorProvider currentSessionProvider = (CollectorProvider) this.currentSessionProvider.get();
        return new SensorConfigHolder3(collectorsProvider, currentSessionProvider);
    }
}
