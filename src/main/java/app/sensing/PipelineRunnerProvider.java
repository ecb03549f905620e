/*
 * Dagger factory that builds a new PipelineRunner on each get from the recording manager,
 * collector hub, processor groups, dispatchers and engine configuration.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class PipelineRunnerProvider implements Factory {
    /**
     * Five raw providers, each read once per get call.
     */
    public final Provider configurationProvider;
    public final Provider dispatchersProvider;
    public final Provider processorGroupsProvider;
    public final Provider collectorHubProvider;
    public final Provider recordingManagerProvider;

    /**
     * Configuration comes in as a Factory while the rest are Provider. Argument order again differs
     * from field order.
     */
    public PipelineRunnerProvider(
            Provider recordingManagerProvider,
            Provider collectorHubProvider,
            Provider processorGroupsProvider,
            Provider dispatchersProvider,
            Factory configurationProvider) {
        this.recordingManagerProvider = recordingManagerProvider;
        this.collectorHubProvider = collectorHubProvider;
        this.processorGroupsProvider = processorGroupsProvider;
        this.dispatchersProvider = dispatchersProvider;
        this.configurationProvider = configurationProvider;
    }

    /**
     * Values are pulled in constructor order, so a provider that throws stops the later ones from
     * being read.
     */
    @Override
    public final Object get() {
        // Each cast is checked only at run time; a provider bound to the wrong type fails here as
        // ClassCastException, not when the factory is built.
        PipelineRunner instance = new PipelineRunner(
                (RecordingManager) this.recordingManagerProvider.get(),
                (CollectorHub) this.collectorHubProvider.get(),
                (ProcessorGroups) this.processorGroupsProvider.get(),
                (CoroutineDispatchers) this.dispatchersProvider.get(),
                (InternalEngineConfiguration) this.configurationProvider.get());
        return instance;
    }
}
