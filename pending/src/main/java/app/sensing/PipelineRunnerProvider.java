package app.sensing;

public final class PipelineRunnerProvider implements ya.c_2 {
    public final nb.a_2 configurationProvider;
    public final nb.a_2 dispatchersProvider;
    public final nb.a_2 processorGroupsProvider;
    public final nb.a_2 collectorHubProvider;
    public final nb.a_2 recordingManagerProvider;

    /**
     * Configuration comes in as a ya.c_2 while the rest are nb.a_2. Argument order again differs
     * from field order.
     */
    public PipelineRunnerProvider(
            nb.a_2 recordingManagerProvider,
            nb.a_2 collectorHubProvider,
            nb.a_2 processorGroupsProvider,
            nb.a_2 dispatchersProvider,
            ya.c_2 configurationProvider) {
        this.recordingManagerProvider = recordingManagerProvider;
        this.collectorHubProvider = collectorHubProvider;
        this.processorGroupsProvider = processorGroupsProvider;
        this.dispatchersProvider = dispatchersProvider;
        this.configurationProvider = configurationProvider;
    }

    @Override
    public final Object get() {
        // Every get resolves all five dependencies and builds a new PipelineRunner. A provider of
        // the wrong type fails here with ClassCastException.
        PipelineRunner instance = new PipelineRunner(
                (RecordingManager) this.recordingManagerProvider.get(),
                (CollectorHub) this.collectorHubProvider.get(),
                (ProcessorGroups) this.processorGroupsProvider.get(),
                (CoroutineDispatchers) this.dispatchersProvider.get(),
                (InternalEngineConfiguration) this.configurationProvider.get());
        return instance;
    }
}
