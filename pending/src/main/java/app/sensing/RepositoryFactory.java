package app.sensing;

/**
 * Hands the provider itself to ForegroundStartRetrier. It is not resolved here.
 */
public final class RepositoryFactory implements ya.c_2 {
  public final nb.a_2 managerProvider;

  public RepositoryFactory(ya.a_2 managerProvider) {
    this.managerProvider = managerProvider;
  }

  @Override
  public final Object get() {
    return new ForegroundStartRetrier(managerProvider);
  }
}
