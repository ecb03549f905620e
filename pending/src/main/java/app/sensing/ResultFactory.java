package app.sensing;

/**
 * Each get() builds a new SensorConfigGate from the current permission status and collector
 * provider values.
 */
public final class ResultFactory implements ya.c_2 {
  public final nb.a_2 permissionStatusProvider;

  public final nb.a_2 collectorProvider;

  public ResultFactory(nb.a_2 permissionStatusProvider, nb.a_2 collectorProvider) {
    this.permissionStatusProvider = permissionStatusProvider;
    this.collectorProvider = collectorProvider;
  }

  @Override
  public final Object get() {
    return new SensorConfigGate((PermissionStatus) permissionStatusProvider.get(),
        (CollectorProvider) collectorProvider.get());
  }
}
