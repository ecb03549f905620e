package app.sensing;

/**
 * Each get() builds a new RecordingStateHolder from seven providers.
 */
public final class ServiceFactory implements ya.c_2 {
  public final nb.a_2 locationSourceProvider;
  public final nb.a_2 settingsSourceProvider;
  public final nb.a_2 heartbeatCoordinatorProvider;
  public final nb.a_2 noLoManagerProvider;
  public final nb.a_2 enhancedTripManagerProvider;
  public final nb.a_2 uploadDependenciesProvider;
  public final nb.a_2 coroutineScopeProvider;

  /**
   * Every parameter is nb.a_2, so argument order is not type-checked. A swap throws
   * ClassCastException in get(), not at construction.
   */
  public ServiceFactory(nb.a_2 locationSourceProvider,
      nb.a_2 settingsSourceProvider,
      nb.a_2 heartbeatCoordinatorProvider,
      nb.a_2 noLoManagerProvider,
      nb.a_2 enhancedTripManagerProvider,
      nb.a_2 uploadDependenciesProvider,
      nb.a_2 coroutineScopeProvider) {
    this.locationSourceProvider = locationSourceProvider;
    this.settingsSourceProvider = settingsSourceProvider;
    this.heartbeatCoordinatorProvider = heartbeatCoordinatorProvider;
    this.noLoManagerProvider = noLoManagerProvider;
    this.enhancedTripManagerProvider = enhancedTripManagerProvider;
    this.uploadDependenciesProvider = uploadDependenciesProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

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
        (kotlinx.coroutines.j0_2) coroutineScopeProvider.get()
    );
  }
}
