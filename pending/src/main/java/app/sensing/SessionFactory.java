/*
 * Dagger factory assembling a SensorRepository from eight providers. Seven are resolved and cast
 * on every get(), so each call yields a new repository built from whatever those providers
 * currently supply, while the eighth goes in unresolved.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class SessionFactory implements Factory {
  public final Provider settingsProvider;

  public final Provider storeProvider;

  public final Provider timeSourceProvider;

  public final Provider dispatchersProvider;

  public final Provider lifecycleProvider;

  public final Provider suspendDataSourceProvider;

  public final Provider sessionStoreProvider;

  public final Provider suspendReaderProvider;

  public SessionFactory(Provider settingsProvider, Provider storeProvider,
      Provider timeSourceProvider, Provider dispatchersProvider, Provider lifecycleProvider,
      Provider suspendDataSourceProvider, Provider sessionStoreProvider,
      Provider suspendReaderProvider) {
    // The constructor only stores the providers; nothing is resolved until get(), so building the
    // factory creates none of the dependencies.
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
   * Casts follow the constructor's argument order; a provider bound to the wrong type throws
   * ClassCastException at this call, not at construction.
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
