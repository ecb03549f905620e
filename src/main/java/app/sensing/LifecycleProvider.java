/*
 * Stateless Dagger factory that creates a new SensorFlowLogAdapter per get(), shared through
 * InstanceHolder.INSTANCE.
 */
package app.sensing;

import dagger.internal.Factory;

public final class LifecycleProvider implements Factory {
  @Override
  public final Object get() {
    return new SensorFlowLogAdapter();
  }

  public static abstract class InstanceHolder {
    public static final LifecycleProvider INSTANCE = new LifecycleProvider();
  }
}
