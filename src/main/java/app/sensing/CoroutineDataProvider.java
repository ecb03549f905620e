/*
 * Dagger factory that builds a new CollectorStateTransform on each get() from a CoroutineScope and
 * a CollectorRegistryApi, resolving the scope first.
 */
package app.sensing;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class CoroutineDataProvider implements Factory<CollectorStateTransform> {
  public final Provider<CoroutineScope> dispatcherProvider;

  public final Provider<CollectorRegistryApi> sdkConfigurationProvider;

  public CoroutineDataProvider(Provider<CoroutineScope> dispatcherProvider,
      Provider<CollectorRegistryApi> sdkConfigurationProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.sdkConfigurationProvider = sdkConfigurationProvider;
  }

  /**
   * Both providers are queried on every call; this class keeps no instance of the transform.
   */
  @Override
  public CollectorStateTransform get() {
    CoroutineScope dispatcher = dispatcherProvider.get();
    CollectorRegistryApi sdkConfiguration = sdkConfigurationProvider.get();
    return new CollectorStateTransform(dispatcher, sdkConfiguration);
  }
}
