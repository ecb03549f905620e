/*
 * Stateless Dagger factory whose get() returns a new FilterEngineConfigFactory, shared through
 * InstanceHolder.INSTANCE.
 */
package app.sensing;

import dagger.internal.Factory;

public final class FilterEngineConfigProvider implements Factory {
  @Override
  public final Object get() {
    return new FilterEngineConfigFactory();
  }

  public static abstract class InstanceHolder {
    public static final FilterEngineConfigProvider INSTANCE = new FilterEngineConfigProvider();
  }
}
