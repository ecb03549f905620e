/*
 * Dagger factory whose get() gives each new ForegroundStartRetrier the manager provider itself
 * rather than a manager, so no manager is fetched here.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.DelegateFactory;

public final class RepositoryFactory implements Factory {
  public final Provider managerProvider;

  public RepositoryFactory(DelegateFactory managerProvider) {
    this.managerProvider = managerProvider;
  }

  @Override
  public final Object get() {
    return new ForegroundStartRetrier(managerProvider);
  }
}
