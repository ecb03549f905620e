package app.sensing;

import app.core.SdkVersions;

/**
 * Each get() builds a new HeartbeatInfoProvider from seven providers, read in constructor order.
 */
public final class HeartbeatInfoProviderFactory implements ya.c_2 {
  public final nb.a_2 namedSourceProvider;
  public final nb.a_2 batteryCheckerProvider;
  public final nb.a_2 permissionVersionSourceProvider;
  public final nb.a_2 countSourceProvider;
  public final nb.a_2 locationPermissionSourceProvider;
  public final nb.a_2 sdkVersionsProvider;
  public final nb.a_2 collectorProviderProvider;

  /**
   * All seven parameters are typed nb.a_2, so a swapped argument still compiles. It only fails
   * when get() casts the value to the wrong type.
   */
  public HeartbeatInfoProviderFactory(
      nb.a_2 namedSourceProvider,
      nb.a_2 batteryCheckerProvider,
      nb.a_2 permissionVersionSourceProvider,
      nb.a_2 countSourceProvider,
      nb.a_2 locationPermissionSourceProvider,
      nb.a_2 sdkVersionsProvider,
      nb.a_2 collectorProviderProvider) {
    this.namedSourceProvider = namedSourceProvider;
    this.batteryCheckerProvider = batteryCheckerProvider;
    this.permissionVersionSourceProvider = permissionVersionSourceProvider;
    this.countSourceProvider = countSourceProvider;
    this.locationPermissionSourceProvider = locationPermissionSourceProvider;
    this.sdkVersionsProvider = sdkVersionsProvider;
    this.collectorProviderProvider = collectorProviderProvider;
  }

  @Override
  public final Object get() {
    // Cast order must follow the HeartbeatInfoProvider constructor, with SdkVersions and
    // CollectorProvider last.
    return new HeartbeatInfoProvider(
            (NamedSource2) namedSourceProvider.get(),
            (BatteryChecker) batteryCheckerProvider.get(),
            (PermissionVersionSource) permissionVersionSourceProvider.get(),
            (CountSource) countSourceProvider.get(),
            (LocationPermissionSource) locationPermissionSourceProvider.get(),
            (SdkVersions) sdkVersionsProvider.get(), (CollectorProvider) collectorProviderProvider.get()
    );
  }
}
