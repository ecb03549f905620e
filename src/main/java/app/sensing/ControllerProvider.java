/*
 * Dagger factory that builds a SensorEventConverter from an injected FlowSource4, an injected
 * TimeSource and the shared SensorDataProvider2 mapper instance. ManagerProvider uses the same
 * three-part wiring but builds a SensorEventCollector instead.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ControllerProvider implements Factory {

    public final Provider flowSourceProvider;
    public final Provider sensorEventMapperProvider;
    public final Provider timeSourceProvider;

    /**
     * Only the flow and time providers are injected. The mapper is always
     * SensorDataProvider2.SensorHolder.instance, whatever the caller wires.
     */
    public ControllerProvider(Provider flowSourceProvider, Provider timeSourceProvider) {
        SensorDataProvider2 mapperProvider = SensorDataProvider2.SensorHolder.instance;
        this.flowSourceProvider = flowSourceProvider;
        this.sensorEventMapperProvider = mapperProvider;
        this.timeSourceProvider = timeSourceProvider;
    }

    @Override
    public final Object get() {
        // The mapper field holds the shared SensorDataProvider2, so its get() result is cast to
        // SensorEventMapper2 in the same way as the injected values.
        return new SensorEventConverter((FlowSource4) this.flowSourceProvider.get(), (SensorEventMapper2) this.sensorEventMapperProvider.get(), (TimeSource) this.timeSourceProvider.get());
    }
}
