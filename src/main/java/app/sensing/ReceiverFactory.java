/*
 * Dagger factory whose get() passes the resolved PermissionStatus into a new DrivingStateMachine,
 * producing a distinct machine on every call.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ReceiverFactory implements Factory {
  public final Provider permissionStatusProvider;

  public ReceiverFactory(Provider permissionStatusProvider) {
    this.permissionStatusProvider = permissionStatusProvider;
  }

  @Override
  public final Object get() {
    return new DrivingStateMachine((PermissionStatus) permissionStatusProvider.get());
  }
}
