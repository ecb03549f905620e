package app.sensing;

/**
 * Each get() builds a new ConfiguredDisplayFlowSource from three providers.
 */
public final class ConfiguredDisplayFlowSourceProvider implements ya.c_2 {
  public final nb.a_2 observableStateSourceProvider;
  public final nb.a_2 timeSourceProvider;
  public final nb.a_2 filterTimeProviderProvider;

  /**
   * All three parameters are nb.a_2, so their order matters. A swap only fails when get() casts
   * the value.
   */
  public ConfiguredDisplayFlowSourceProvider(nb.a_2 observableStateSourceProvider,
      nb.a_2 timeSourceProvider,
      nb.a_2 filterTimeProviderProvider) {
    this.observableStateSourceProvider = observableStateSourceProvider;
    this.timeSourceProvider = timeSourceProvider;
    this.filterTimeProviderProvider = filterTimeProviderProvider;
  }

  @Override
  public final Object get() {
    return new ConfiguredDisplayFlowSource(
        (ObservableStateSource) observableStateSourceProvider.get(),
        (TimeSource) timeSourceProvider.get(),
        (FilterTimeProvider) filterTimeProviderProvider.get()
    );
  }
}
