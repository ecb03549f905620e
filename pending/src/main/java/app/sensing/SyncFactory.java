package app.sensing;

/**
 * Each get() builds a new WarmupConfigBuilder from the permission status and the collector
 * provider's current values.
 */
public final class SyncFactory implements ya.c_2 {
  public final nb.a_2 permissionStatusProvider;

  public final nb.a_2 collectorProvider;

  public SyncFactory(nb.a_2 permissionStatusProvider, nb.a_2 collectorProvider) {
    this.permissionStatusProvider = permissionStatusProvider;
    this.collectorProvider = collectorProvider;
  }

  @Override
  public final Object get() {
    return new WarmupConfigBuilder((PermissionStatus) permissionStatusProvider.get(),
        (CollectorProvider) collectorProvider.get());
  }
}
