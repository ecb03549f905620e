/*
 * Builds a PabloDelegateImpl around a given producer channel, pulling eight collaborators from the
 * providers held in CollectorDependencies. Each create() call asks every provider again, so
 * whether collaborators are shared between delegates depends on how those providers are scoped.
 */
package app.sensing;

import kotlinx.coroutines.channels.ProducerScope;

public final class PabloDelegateFactoryImpl implements PabloDelegateFactory {
  public final CollectorDependencies dependencies;

  public PabloDelegateFactoryImpl(CollectorDependencies dependencies) {
    this.dependencies = dependencies;
  }

  @Override
  public final PabloDelegateImpl create(ProducerScope channel) {
    // Values are passed in constructor order, and each cast fails with ClassCastException if a
    // provider is wired to the wrong type.
    return new PabloDelegateImpl(
        channel,
        (DelegateConfig) dependencies.configProvider.get(),
        (DelegateStore) dependencies.storeProvider.get(),
        (DelegateScheduler) dependencies.schedulerProvider.get(),
        (DelegateLogger) dependencies.loggerProvider.get(),
        (SensorMetadata) dependencies.sensorMetadataProvider.get(),
        (DelegateMonitor) dependencies.monitorProvider.get(),
        (TimeSource) dependencies.timeSourceProvider.get(),
        (DelegateReporter) dependencies.reporterProvider.get()
    );
  }
}
