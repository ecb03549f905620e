/*
 * Dagger factory whose get() gives a new SensorDataRouter a resolved CoroutineScope and the sensor
 * flow provider itself, so no sensor flow value is created here.
 */
package app.sensing;

import kotlinx.coroutines.CoroutineScope;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class UploadFactory implements Factory {
  public final Provider coroutineScopeProvider;

  public final Provider sensorFlowProvider;

  public UploadFactory(Provider coroutineScopeProvider, Provider sensorFlowProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.sensorFlowProvider = sensorFlowProvider;
  }

  @Override
  public final Object get() {
    return new SensorDataRouter((CoroutineScope) coroutineScopeProvider.get(),
        sensorFlowProvider);
  }
}
