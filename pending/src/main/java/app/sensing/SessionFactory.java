package app.sensing;

/**
 * Builds a SensorRepository from eight providers. Seven are resolved with get() on every call, so
 * each repository gets whatever those providers return at that moment.
 */
public final class SessionFactory implements ya.c_2 {
  public final nb.a_2 settingsProvider;

  public final nb.a_2 storeProvider;

  public final nb.a_2 timeSourceProvider;

  public final nb.a_2 dispatchersProvider;

  public final nb.a_2 lifecycleProvider;

  public final nb.a_2 suspendDataSourceProvider;

  public final nb.a_2 sessionStoreProvider;

  public final nb.a_2 suspendReaderProvider;

  public SessionFactory(nb.a_2 settingsProvider, nb.a_2 storeProvider,
      nb.a_2 timeSourceProvider, nb.a_2 dispatchersProvider, nb.a_2 lifecycleProvider,
      nb.a_2 suspendDataSourceProvider, nb.a_2 sessionStoreProvider,
      nb.a_2 suspendReaderProvider) {
    this.settingsProvider = settingsProvider;
    this.storeProvider = storeProvider;
    this.timeSourceProvider = timeSourceProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.lifecycleProvider = lifecycleProvider;
    this.suspendDataSourceProvider = suspendDataSourceProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.suspendReaderProvider = suspendReaderProvider;
  }

  /**
   * This factory never calls storeProvider.get(), so when or whether it is resolved is left to
   * SensorRepository.
   */
  @Override
  public final Object get() {
    // The store provider itself is handed over, not its value.
    return new SensorRepository((SettingsSource) settingsProvider.get(), storeProvider,
        (TimeSource) timeSourceProvider.get(), (CoroutineDispatchers) dispatchersProvider.get(),
        (LifecycleController) lifecycleProvider.get(),
        (SuspendDataSource) suspendDataSourceProvider.get(),
        (SessionStore2) sessionStoreProvider.get(), (SuspendReader) suspendReaderProvider.get());
  }
}
