/*
 * Dagger factory whose get() builds a CollectorStatusReporter from a resolved CollectorRegistryApi
 * and DispatcherProvider, while the sensor flow wrapper provider is passed in unresolved.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class TripFactory implements Factory {
  public final Provider recorderControlProvider;

  public final Provider sensorFlowWrapperProvider;

  public final Provider dispatchersProvider;

  public TripFactory(Provider recorderControlProvider, Provider sensorFlowWrapperProvider,
      Provider dispatchersProvider) {
    this.recorderControlProvider = recorderControlProvider;
    this.sensorFlowWrapperProvider = sensorFlowWrapperProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public final Object get() {
    // Because the provider itself is passed, this call creates no sensor flow wrapper.
    return new CollectorStatusReporter((CollectorRegistryApi) recorderControlProvider.get(),
        sensorFlowWrapperProvider, (DispatcherProvider) dispatchersProvider.get());
  }
}
