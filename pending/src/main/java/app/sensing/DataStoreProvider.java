package app.sensing;

/**
 * Each get() builds a new StateDataInserter; a provider yielding any other type than the cast
 * expects throws ClassCastException here.
 */
public final class DataStoreProvider implements ya.c_2 {
  public final nb.a_2 dataStoreProvider;

  public final nb.a_2 collectorHubProvider;

  public final nb.a_2 dispatcherProvider;

  public DataStoreProvider(nb.a_2 dataStoreProvider,
      nb.a_2 collectorHubProvider, nb.a_2 dispatcherProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.collectorHubProvider = collectorHubProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public final Object get() {
    return new StateDataInserter((RecordingManager) dataStoreProvider.get(), (CollectorHub) collectorHubProvider.get(), (DispatcherProvider) dispatcherProvider.get());
  }

}
