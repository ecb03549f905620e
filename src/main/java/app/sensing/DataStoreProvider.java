/*
 * Dagger factory that assembles a StateDataInserter from a RecordingManager, a CollectorHub and a
 * DispatcherProvider, taken from their providers on each call.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DataStoreProvider implements Factory {
  public final Provider dataStoreProvider;

  public final Provider collectorHubProvider;

  public final Provider dispatcherProvider;

  public DataStoreProvider(Provider dataStoreProvider,
      Provider collectorHubProvider, Provider dispatcherProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.collectorHubProvider = collectorHubProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public final Object get() {
    // Each get() builds a fresh StateDataInserter, and no instance is cached by this factory.
    return new StateDataInserter((RecordingManager) dataStoreProvider.get(), (CollectorHub) collectorHubProvider.get(), (DispatcherProvider) dispatcherProvider.get());
  }

}
