/*
 * Builds a new DependentDataSource on every get(), around the SourceDependency the fixed provider
 * returns.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DependentDataSourceProvider implements Factory {
  /**
   * Always reads from ServiceFactory2.Holder.INSTANCE; nothing is injected.
   */
  public final Provider source = ServiceFactory2.Holder.INSTANCE;

  @Override
  public final Object get() {
    // Throws ClassCastException if source yields anything else.
    return new DependentDataSource((SourceDependency) source.get());
  }
}
