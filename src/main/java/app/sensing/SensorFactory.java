/*
 * Dependency-free Dagger factory: get() returns a new RecordedPhoneDataFactory, and InstanceHolder
 * holds one shared factory instance.
 */
package app.sensing;

import dagger.internal.Factory;

public final class SensorFactory implements Factory {
  @Override
  public final Object get() {
    return new RecordedPhoneDataFactory();
  }

  public abstract static class InstanceHolder {
    public static final SensorFactory INSTANCE = new SensorFactory();
  }
}
