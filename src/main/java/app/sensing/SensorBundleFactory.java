/*
 * Dagger factory that builds a new HeartbeatFeaturesProvider on each get call from a
 * SensorFlowSource2, a VersionProvider2, an IntCounter and a FlowProvider.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class SensorBundleFactory implements Factory {
    public final Provider clockProvider;
    public final Provider metricsLoggerProvider;
    public final Provider sensorEventCollectorProvider;
    public final Provider vehicleSettingsProvider;

    /**
     * The parameter order here, not the field declaration order, is the order in which providers
     * are resolved and passed to HeartbeatFeaturesProvider.
     */
    public SensorBundleFactory(Provider sensorEventCollectorProvider, Provider vehicleSettingsProvider, Provider metricsLoggerProvider, Provider clockProvider) {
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
        // clockProvider yields a FlowProvider and vehicleSettingsProvider a VersionProvider2. A
        // mismatched provider throws ClassCastException here.
        FlowProvider clock = (FlowProvider) this.clockProvider.get();
        return new HeartbeatFeaturesProvider(sensorEventCollector, vehicleSettings, metricsLogger, clock);
    }
}
