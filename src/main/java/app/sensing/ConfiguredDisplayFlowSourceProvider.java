/*
 * Dagger factory that assembles a new ConfiguredDisplayFlowSource on each get() from three
 * injected providers, casting each value to its constructor parameter type.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConfiguredDisplayFlowSourceProvider implements Factory {
  public final Provider observableStateSourceProvider;
  public final Provider timeSourceProvider;
  public final Provider filterTimeProviderProvider;

  /**
   * All three parameters are Provider, so their order matters. A swap only fails when get() casts
   * the value.
   */
  public ConfiguredDisplayFlowSourceProvider(Provider observableStateSourceProvider,
      Provider timeSourceProvider,
      Provider filterTimeProviderProvider) {
    this.observableStateSourceProvider = observableStateSourceProvider;
    this.timeSourceProvider = timeSourceProvider;
    this.filterTimeProviderProvider = filterTimeProviderProvider;
  }

  @Override
  public final Object get() {
    // Each provider is asked once per call, so whether the three collaborators are shared depends
    // on how those providers are scoped.
    return new ConfiguredDisplayFlowSource(
        (ObservableStateSource) observableStateSourceProvider.get(),
        (TimeSource) timeSourceProvider.get(),
        (FilterTimeProvider) filterTimeProviderProvider.get()
    );
  }
}
