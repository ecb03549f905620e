package app.sensing;

/**
 * Each get() resolves the provider again and wraps the result in a new TripState.
 */
public final class TripStateFactory implements ya.c_2 {
  public final nb.a_2 stateSourceProvider;

  public TripStateFactory(nb.a_2 stateSourceProvider) {
    this.stateSourceProvider = stateSourceProvider;
  }

  /**
   * The provider's value must be a ModelStateMapper or the cast throws here.
   */
  @Override
  public final Object get() {
    return new TripState((ModeStateMapper) stateSourceProvider.get());
  }
}
