/*
 * Dagger factory with no dependencies: get() returns a new WakeupGeofenceConfigFactory each time,
 * and Instance holds one shared copy of this factory.
 */
package app.sensing;

import dagger.internal.Factory;

public final class WakeupGeofenceConfigFactoryProvider implements Factory {
  @Override
  public final Object get() {
    return new WakeupGeofenceConfigFactory();
  }

  public abstract static class Instance {
    public static final WakeupGeofenceConfigFactoryProvider INSTANCE = new WakeupGeofenceConfigFactoryProvider();
  }
}
