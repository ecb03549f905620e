/*
 * Dagger factory whose get() resolves a PermissionStatus and a CollectorProvider and builds a new
 * SensorConfigGate from them; SyncFactory takes the same two inputs for WarmupConfigBuilder.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ResultFactory implements Factory {
  public final Provider permissionStatusProvider;

  public final Provider collectorProvider;

  public ResultFactory(Provider permissionStatusProvider, Provider collectorProvider) {
    this.permissionStatusProvider = permissionStatusProvider;
    this.collectorProvider = collectorProvider;
  }

  @Override
  public final Object get() {
    return new SensorConfigGate((PermissionStatus) permissionStatusProvider.get(),
        (CollectorProvider) collectorProvider.get());
  }
}
