/*
 * Defers all lookups: the constructor only stores seven providers, and get() queries each one once
 * per call, casts the result and passes it by position to RecordingStateHolder. Whether successive
 * holders share dependencies depends on what the providers return, not on this class.
 */
package app.sensing;

import kotlinx.coroutines.CoroutineScope;
import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Each get() builds a new RecordingStateHolder from seven providers.
 */
public final class ServiceFactory implements Factory {
  /**
   * The field order mirrors both the constructor parameters and the arguments in get(), so
   * reordering one without the others misroutes providers.
   */
  public final Provider locationSourceProvider;
  public final Provider settingsSourceProvider;
  public final Provider heartbeatCoordinatorProvider;
  public final Provider noLoManagerProvider;
  public final Provider enhancedTripManagerProvider;
  public final Provider uploadDependenciesProvider;
  /**
   * The holder receives whatever scope this provider returns when get() runs.
   */
  public final Provider coroutineScopeProvider;

  /**
   * Every parameter is Provider, so argument order is not type-checked. A swap throws
   * ClassCastException in get(), not at construction.
   */
  public ServiceFactory(Provider locationSourceProvider,
      Provider settingsSourceProvider,
      Provider heartbeatCoordinatorProvider,
      Provider noLoManagerProvider,
      Provider enhancedTripManagerProvider,
      Provider uploadDependenciesProvider,
      Provider coroutineScopeProvider) {
    this.locationSourceProvider = locationSourceProvider;
    this.settingsSourceProvider = settingsSourceProvider;
    this.heartbeatCoordinatorProvider = heartbeatCoordinatorProvider;
    this.noLoManagerProvider = noLoManagerProvider;
    this.enhancedTripManagerProvider = enhancedTripManagerProvider;
    this.uploadDependenciesProvider = uploadDependenciesProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  /**
   * Arguments are evaluated left to right, so a failing cast or provider exception stops get()
   * before later providers are queried.
   */
  @Override
  public final Object get() {
    // The seven casts follow the RecordingStateHolder parameter order exactly.
    return new RecordingStateHolder(
        (LocationSource) locationSourceProvider.get(),
        (SettingsSource) settingsSourceProvider.get(),
        (HeartbeatCoordinator) heartbeatCoordinatorProvider.get(),
        (NoLoManager) noLoManagerProvider.get(),
        (EnhancedTripManager) enhancedTripManagerProvider.get(),
        (UploadDependencies) uploadDependenciesProvider.get(),
        (CoroutineScope) coroutineScopeProvider.get()
    );
  }
}
