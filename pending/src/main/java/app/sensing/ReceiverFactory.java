package app.sensing;

/**
 * Each get() builds a new DrivingStateMachine from the current PermissionStatus value.
 */
public final class ReceiverFactory implements ya.c_2 {
  public final nb.a_2 permissionStatusProvider;

  public ReceiverFactory(nb.a_2 permissionStatusProvider) {
    this.permissionStatusProvider = permissionStatusProvider;
  }

  @Override
  public final Object get() {
    return new DrivingStateMachine((PermissionStatus) permissionStatusProvider.get());
  }
}
