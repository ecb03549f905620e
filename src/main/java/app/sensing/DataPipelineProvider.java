/*
 * Dagger factory that assembles a new LocationDataFactory on each get() from six providers. They
 * are resolved in constructor order: router, session store, reading, Wi-Fi availability, time
 * source and BuildMaster.
 */
package app.sensing;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataPipelineProvider implements Factory<LocationDataFactory> {
  public final Provider<Labeled> smartRouterProvider;

  public final Provider<SessionStore> sdkDatabaseTransactionProvider;

  public final Provider<Reading> readingProvider;

  public final Provider<Availability> permissionCheckerProvider;

  public final Provider<TimeSource> configRepositoryProvider;

  public final Provider<BuildMaster> gatewayProvider;

  /**
   * The first and fourth parameters have the concrete types AudioRouteResolverFactory and
   * WifiScannerProvider but are stored as plain Provider fields. WifiScannerProvider yields an
   * Availability backed by a new WifiConnectionChecker.
   */
  public DataPipelineProvider(AudioRouteResolverFactory smartRouterProvider,
      Provider<SessionStore> sdkDatabaseTransactionProvider,
      Provider<Reading> readingProvider,
      WifiScannerProvider permissionCheckerProvider,
      Provider<TimeSource> configRepositoryProvider,
      Provider<BuildMaster> gatewayProvider) {
    this.smartRouterProvider = smartRouterProvider;
    this.sdkDatabaseTransactionProvider = sdkDatabaseTransactionProvider;
    this.readingProvider = readingProvider;
    this.permissionCheckerProvider = permissionCheckerProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.gatewayProvider = gatewayProvider;
  }

  @Override
  public LocationDataFactory get() {
    Labeled smartRouter = smartRouterProvider.get();
    SessionStore sdkDatabaseTransaction = sdkDatabaseTransactionProvider.get();
    Reading reading = readingProvider.get();
    // The field permissionCheckerProvider is what supplies the Availability passed here as the
    // wifiScanner argument.
    Availability wifiScanner = permissionCheckerProvider.get();
    TimeSource timeSource = configRepositoryProvider.get();
    BuildMaster gateway = gatewayProvider.get();
    return new LocationDataFactory(smartRouter, sdkDatabaseTransaction, reading, wifiScanner, timeSource, gateway);
  }
}
