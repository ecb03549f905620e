/*
 * Dagger factory building a HeartbeatDataFactory2 from eleven providers. Each get() resolves every
 * provider once, casts its value to the matching constructor parameter type and returns a new
 * instance, so nothing is cached between calls. Construction only stores the providers, so no
 * dependency is created when the factory is built.
 */
package app.sensing;

import android.location.LocationManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class EngineFactory implements Factory {
  public final Provider engineProvider;

  public final Provider stringFilterProvider;

  public final Provider locationManagerProvider;

  public final Provider configProviderProvider;

  public final Provider buildMasterProvider;

  public final Provider availabilityCheckProvider;

  public final Provider heartbeatSourceProvider;

  public final Provider packageInfoSourceProvider;

  public final Provider keyValueSourceProvider;

  public final Provider readingProvider;

  public final Provider availabilityProvider;

  /**
   * locationManagerProvider is typed as LocationManagerProvider here but stored as a plain
   * Provider; its value is later cast to the platform LocationManager.
   */
  public EngineFactory(Provider engineProvider, Provider stringFilterProvider,
      LocationManagerProvider locationManagerProvider, Provider configProviderProvider,
      Provider buildMasterProvider, Provider availabilityCheckProvider,
      Provider heartbeatSourceProvider, Provider packageInfoSourceProvider,
      Provider keyValueSourceProvider, Provider readingProvider, Provider availabilityProvider) {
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

  @Override
  public final Object get() {
    // Casts follow parameter order, and several field names differ from the types their values are
    // cast to (engineProvider gives a TimeSource, stringFilterProvider a PermissionChecker); a
    // mismatched binding throws ClassCastException here.
    return new HeartbeatDataFactory2((TimeSource) engineProvider.get(),
        (PermissionChecker) stringFilterProvider.get(),
        (LocationManager) locationManagerProvider.get(),
        (ConfigProvider3) configProviderProvider.get(), (BuildMaster) buildMasterProvider.get(),
        (AvailabilityCheck) availabilityCheckProvider.get(),
        (HeartbeatSource) heartbeatSourceProvider.get(),
        (PackageInfoSource) packageInfoSourceProvider.get(),
        (KeyValueSource) keyValueSourceProvider.get(), (Reading) readingProvider.get(),
        (Availability) availabilityProvider.get());
  }
}
