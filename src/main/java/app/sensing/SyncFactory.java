/*
 * Dagger factory whose get() resolves a PermissionStatus and a CollectorProvider and hands them to
 * a new WarmupConfigBuilder, mirroring the inputs of ResultFactory.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class SyncFactory implements Factory {
  public final Provider permissionStatusProvider;

  public final Provider collectorProvider;

  public SyncFactory(Provider permissionStatusProvider, Provider collectorProvider) {
    this.permissionStatusProvider = permissionStatusProvider;
    this.collectorProvider = collectorProvider;
  }

  @Override
  public final Object get() {
    return new WarmupConfigBuilder((PermissionStatus) permissionStatusProvider.get(),
        (CollectorProvider) collectorProvider.get());
  }
}
