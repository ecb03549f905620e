/*
 * Dagger factory that builds a new MetricsCollector on every get from a FlowSource, a TimedSink
 * and a MapConverter.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class MetricsCollectorProvider implements Factory {
    public final Provider flowSourceProvider;
    public final Provider timedSinkProvider;
    public final Provider mapConverterProvider;

    /**
     * Parameters follow MetricsCollector's constructor order; because the Provider types are raw,
     * a swap compiles and fails only when get runs.
     */
    public MetricsCollectorProvider(
            Provider flowSourceProvider,
            Provider timedSinkProvider,
            Provider mapConverterProvider) {
        this.flowSourceProvider = flowSourceProvider;
        this.timedSinkProvider = timedSinkProvider;
        this.mapConverterProvider = mapConverterProvider;
    }

    @Override
    public final Object get() {
        MetricsCollector instance = new MetricsCollector((FlowSource) this.flowSourceProvider.get(), (TimedSink) this.timedSinkProvider.get(), (MapConverter) this.mapConverterProvider.get());
        return instance;
    }
}
