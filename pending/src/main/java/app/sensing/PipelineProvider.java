package app.sensing;

public final class PipelineProvider implements ya.c_2 {
    public final nb.a_2 collectorProvider;
    public final nb.a_2 stateProvider;
    public final nb.a_2 eventProvider;
    public final nb.a_2 configProvider;

    public PipelineProvider(nb.a_2 collectorProvider, nb.a_2 stateProvider, nb.a_2 eventProvider, nb.a_2 configProvider) {
        this.collectorProvider = collectorProvider;
        this.stateProvider = stateProvider;
        this.eventProvider = eventProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        // Providers are resolved in constructor-argument order, one get() each, and passed to a
        // new UploadCoordinator. A wrong type fails with ClassCastException on its line.
        TableObserver tableObserver = (TableObserver) this.collectorProvider.get();
        CompletionWaiter completionWaiter = (CompletionWaiter) this.stateProvider.get();
        DataSink dataSink = (DataSink) this.eventProvider.get();
        CoroutineDispatchers dispatchers = (CoroutineDispatchers) this.configProvider.get();
        return new UploadCoordinator(tableObserver, completionWaiter, dataSink, dispatchers);
    }
}
