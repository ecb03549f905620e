package app.sensing;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.j0_2;

/**
 * Builds a new CollectorStateTransform on every get(). Both providers are resolved on each call,
 * and nothing is cached here.
 */
public final class CoroutineDataProvider implements Factory<CollectorStateTransform> {
  public final Provider<j0_2> dispatcherProvider;

  public final Provider<CollectorRegistryApi> sdkConfigurationProvider;

  public CoroutineDataProvider(Provider<j0_2> dispatcherProvider,
      Provider<CollectorRegistryApi> sdkConfigurationProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.sdkConfigurationProvider = sdkConfigurationProvider;
  }

  @Override
  public CollectorStateTransform get() {
    j0_2 dispatcher = dispatcherProvider.get();
    CollectorRegistryApi sdkConfiguration = sdkConfigurationProvider.get();
    return new CollectorStateTransform(dispatcher, sdkConfiguration);
  }
}
