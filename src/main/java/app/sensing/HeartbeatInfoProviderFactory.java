/*
 * Dagger factory that creates a new HeartbeatInfoProvider on each get() from seven injected
 * providers. The providers are stored untyped and are only cast when get() runs, in the same order
 * as the HeartbeatInfoProvider constructor's parameters.
 */
package app.sensing;

import app.sensing.SdkVersions;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HeartbeatInfoProviderFactory implements Factory {
  public final Provider namedSourceProvider;
  public final Provider batteryCheckerProvider;
  public final Provider permissionVersionSourceProvider;
  public final Provider countSourceProvider;
  public final Provider locationPermissionSourceProvider;
  public final Provider sdkVersionsProvider;
  public final Provider collectorProviderProvider;

  /**
   * All seven parameters are typed Provider, so a swapped argument still compiles. It only fails
   * when get() casts the value to the wrong type.
   */
  public HeartbeatInfoProviderFactory(
      Provider namedSourceProvider,
      Provider batteryCheckerProvider,
      Provider permissionVersionSourceProvider,
      Provider countSourceProvider,
      Provider locationPermissionSourceProvider,
      Provider sdkVersionsProvider,
      Provider collectorProviderProvider) {
    // Each field keeps the provider passed in the same-named parameter; the names match the types
    // get() casts their values to.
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
    // Every provider is queried on each call, so whether the seven collaborators are new or shared
    // is decided by those providers. A null from any of them is passed on without a check here.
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
