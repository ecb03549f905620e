/*
 * Stateless Dagger factory returning a new DisplayStateMapper per get(); InstanceHolder keeps one
 * shared factory instance.
 */
package app.sensing;

import dagger.internal.Factory;

public final class ServiceFactory2 implements Factory {
  @Override
  public final Object get() {
    return new DisplayStateMapper();
  }

  public abstract static class InstanceHolder {
    public static final ServiceFactory2 INSTANCE = new ServiceFactory2();
  }
}
