/*
 * Dagger factory that builds a new SensorEventProcessor from a FlowSource4, a SensorEventMapper2
 * and a TimeSource on each get().
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class SessionStoreProvider implements Factory {

    public final Provider sessionIdProvider;
    public final Provider clockProvider;
    public final Provider configProvider;

    public SessionStoreProvider(Provider sessionIdProvider, Provider configProvider) {
        // clockProvider is fixed to SensorDataProvider2's shared instance and, despite its name,
        // supplies the SensorEventMapper2.
        SensorDataProvider2 mapperInstance = SensorDataProvider2.SensorHolder.instance;
        this.sessionIdProvider = sessionIdProvider;
        this.clockProvider = mapperInstance;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        // configProvider supplies the TimeSource; a value of any other type throws
        // ClassCastException.
        return new SensorEventProcessor((FlowSource4) this.sessionIdProvider.get(), (SensorEventMapper2) this.clockProvider.get(), (TimeSource) this.configProvider.get());
    }
}
