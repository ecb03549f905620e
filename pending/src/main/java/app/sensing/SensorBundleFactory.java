package app.sensing;

/**
 * Creates a new HeartbeatFeaturesProvider on each get().
 */
public final class SensorBundleFactory implements ya.c_2 {
    public final nb.a_2 clockProvider;
    public final nb.a_2 metricsLoggerProvider;
    public final nb.a_2 sensorEventCollectorProvider;
    public final nb.a_2 vehicleSettingsProvider;

    /**
     * Parameter order differs from field order. All four share one type, so swapped arguments
     * compile and fail only as a ClassCastException in get().
     */
    public SensorBundleFactory(nb.a_2 sensorEventCollectorProvider, nb.a_2 vehicleSettingsProvider, nb.a_2 metricsLoggerProvider, nb.a_2 clockProvider) {
        this.sensorEventCollectorProvider = sensorEventCollectorProvider;
        this.vehicleSettingsProvider = vehicleSettingsProvider;
        this.metricsLoggerProvider = metricsLoggerProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public final Object get() {
        SensorFlowSource2 sensorEventCollector = (SensorFlowSource2) this.sensorEventCollectorProvider.get();
        VersionProvider2 vehicleSettings = (VersionProvider2) this.vehicleSettingsProvider.get();
        IntCounter metricsLogger = (IntCounter) this.metricsLoggerProvider.get();
        FlowProvider clock = (FlowProvider) this.clockProvider.get();
        return new HeartbeatFeaturesProvider(sensorEventCollector, vehicleSettings, metricsLogger, clock);
    }
}
