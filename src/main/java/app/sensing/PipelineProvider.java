/*
 * Dagger factory that builds a new UploadCoordinator on each get() from four providers, resolving
 * them in the order in which the constructor takes them.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class PipelineProvider implements Factory {
    public final Provider collectorProvider;
    public final Provider stateProvider;
    public final Provider eventProvider;
    public final Provider configProvider;

    public PipelineProvider(Provider collectorProvider, Provider stateProvider, Provider eventProvider, Provider configProvider) {
        this.collectorProvider = collectorProvider;
        this.stateProvider = stateProvider;
        this.eventProvider = eventProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        // The field names do not match the types: collectorProvider yields the TableObserver,
        // stateProvider the CompletionWaiter, eventProvider the DataSink and configProvider the
        // DispatcherProvider. A mismatched binding throws ClassCastException.
        TableObserver tableObserver = (TableObserver) this.collectorProvider.get();
        CompletionWaiter completionWaiter = (CompletionWaiter) this.stateProvider.get();
        DataSink dataSink = (DataSink) this.eventProvider.get();
        DispatcherProvider dispatchers = (DispatcherProvider) this.configProvider.get();
        return new UploadCoordinator(tableObserver, completionWaiter, dataSink, dispatchers);
    }
}
