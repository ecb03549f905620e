/*
 * Dagger factory that assembles a SensorDataProcessor from an EngineApi, a CollectorProvider and a
 * CoroutineScope, asking each provider again on every get() call.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class CoroutineStoreProvider implements Factory {
  public final Provider reportStoreProvider;

  public final Provider configProvider;

  public final Provider appScopeProvider;

  public CoroutineStoreProvider(Provider reportStoreProvider,
      Provider configProvider,
      Provider appScopeProvider) {
    this.reportStoreProvider = reportStoreProvider;
    this.configProvider = configProvider;
    this.appScopeProvider = appScopeProvider;
  }

  @Override
  public final Object get() {
    // The casts fix the constructor argument order, and a provider that yields another type fails
    // here with ClassCastException.
    return new SensorDataProcessor((EngineApi) reportStoreProvider.get(), (CollectorProvider) configProvider.get(), (CoroutineScope) appScopeProvider.get());
  }

}
