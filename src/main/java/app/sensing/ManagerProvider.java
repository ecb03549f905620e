/*
 * Dagger factory that builds a new SensorEventCollector on each get() from an injected
 * FlowSource4, an injected TimeSource and the shared SensorDataProvider2 mapper.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ManagerProvider implements Factory {

    public final Provider flowSourceProvider;

    public final Provider sensorEventMapperProvider;

    public final Provider timeSourceProvider;

    /**
     * Same wiring as ControllerProvider, but get() builds a SensorEventCollector. The mapper
     * always comes from SensorDataProvider2.SensorHolder.instance.
     */
    public ManagerProvider(Provider flowSourceProvider, Provider timeSourceProvider) {
        SensorDataProvider2 mapperProvider = SensorDataProvider2.SensorHolder.instance;

        this.flowSourceProvider = flowSourceProvider;
        this.sensorEventMapperProvider = mapperProvider;
        this.timeSourceProvider = timeSourceProvider;
    }

    @Override
    public final Object get() {
        // The three casts follow the collector's parameter order; a provider wired to another type
        // fails here with a ClassCastException.
        return new SensorEventCollector((FlowSource4) this.flowSourceProvider.get(), (SensorEventMapper2) this.sensorEventMapperProvider.get(), (TimeSource) this.timeSourceProvider.get());
    }
}
