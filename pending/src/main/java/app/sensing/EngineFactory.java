package app.sensing;

import android.location.LocationManager;

/**
 * Builds a HeartbeatDataFactory2 from eleven providers. The constructor stores them in the same
 * order the get() arguments use.
 */
public final class EngineFactory implements ya.c_2 {
  public final nb.a_2 engineProvider;

  public final nb.a_2 stringFilterProvider;

  public final nb.a_2 locationManagerProvider;

  public final nb.a_2 configProviderProvider;

  public final nb.a_2 buildMasterProvider;

  public final nb.a_2 availabilityCheckProvider;

  public final nb.a_2 heartbeatSourceProvider;

  public final nb.a_2 packageInfoSourceProvider;

  public final nb.a_2 keyValueSourceProvider;

  public final nb.a_2 readingProvider;

  public final nb.a_2 availabilityProvider;

  public EngineFactory(nb.a_2 engineProvider, nb.a_2 stringFilterProvider,
      LocationManagerProvider locationManagerProvider, nb.a_2 configProviderProvider,
      nb.a_2 buildMasterProvider, nb.a_2 availabilityCheckProvider,
      nb.a_2 heartbeatSourceProvider, nb.a_2 packageInfoSourceProvider,
      nb.a_2 keyValueSourceProvider, nb.a_2 readingProvider, nb.a_2 availabilityProvider) {
    this.engineProvider = engineProvider;
    this.stringFilterProvider = stringFilterProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.configProviderProvider = configProviderProvider;
    this.buildMasterProvider = buildMasterProvider;
    this.availabilityCheckProvider = availabilityCheckProvider;
    this.heartbeatSourceProvider = heartbeatSourceProvider;
    this.packageInfoSourceProvider = packageInfoSourceProvider;
    this.keyValueSourceProvider = keyValueSourceProvider;
    this.readingProvider = readingProvider;
    this.availabilityProvider = availabilityProvider;
  }

  /**
   * All eleven providers are resolved on every call. Each value is cast to the type the
   * constructor expects, engineProvider's to TimeSource. A mismatched binding therefore fails with
   * ClassCastException here, not when the factory is built. Arguments are positional, so
   * reordering them breaks construction.
   */
  @Override
  public final Object get() {
    return new HeartbeatDataFactory2((TimeSource) engineProvider.get(),
        (StringFilter) stringFilterProvider.get(),
        (LocationManager) locationManagerProvider.get(),
        (ConfigProvider3) configProviderProvider.get(), (BuildMaster) buildMasterProvider.get(),
        (AvailabilityCheck) availabilityCheckProvider.get(),
        (HeartbeatSource) heartbeatSourceProvider.get(),
        (PackageInfoSource) packageInfoSourceProvider.get(),
        (KeyValueSource) keyValueSourceProvider.get(), (Reading) readingProvider.get(),
        (Availability) availabilityProvider.get());
  }
}
