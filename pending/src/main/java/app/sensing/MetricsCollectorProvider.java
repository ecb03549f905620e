package app.sensing;

public final class MetricsCollectorProvider implements ya.c_2 {
    public final nb.a_2 flowSourceProvider;
    public final nb.a_2 timedSinkProvider;
    public final nb.a_2 mapConverterProvider;

    public MetricsCollectorProvider(
            nb.a_2 flowSourceProvider,
            nb.a_2 timedSinkProvider,
            nb.a_2 mapConverterProvider) {
        this.flowSourceProvider = flowSourceProvider;
        this.timedSinkProvider = timedSinkProvider;
        this.mapConverterProvider = mapConverterProvider;
    }

    @Override
    public final Object get() {
        // All three dependencies are fetched and a new MetricsCollector is built on each call.
        // Argument order matches constructor order here.
        MetricsCollector instance = new MetricsCollector((FlowSource) this.flowSourceProvider.get(), (TimedSink) this.timedSinkProvider.get(), (MapConverter) this.mapConverterProvider.get());
        return instance;
    }
}
