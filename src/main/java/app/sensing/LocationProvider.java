/*
 * Dagger factory that builds a new LocationAuthorizationChecker on each get() from a
 * PermissionChecker, a LocationManager, a LocationSettingsChecker and a BuildMaster, resolved in
 * that order.
 */
package app.sensing;

import android.location.LocationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationProvider implements Factory<LocationAuthorizationChecker> {
  public final Provider<PermissionChecker> permissionCheckerProvider;

  public final Provider<LocationManager> locationManagerProvider;

  public final Provider<LocationSettingsChecker> settingsCheckerProvider;

  public final Provider<BuildMaster> gatewayProvider;

  public LocationProvider(Provider<PermissionChecker> permissionCheckerProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<LocationSettingsChecker> settingsCheckerProvider,
      Provider<BuildMaster> gatewayProvider) {
    this.permissionCheckerProvider = permissionCheckerProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.settingsCheckerProvider = settingsCheckerProvider;
    this.gatewayProvider = gatewayProvider;
  }

  /**
   * No instance is cached, so each call yields a distinct checker; the four inputs are shared only
   * if their providers share them.
   */
  @Override
  public LocationAuthorizationChecker get() {
    PermissionChecker permissionChecker = permissionCheckerProvider.get();
    LocationManager locationManager = locationManagerProvider.get();
    LocationSettingsChecker settingsChecker = settingsCheckerProvider.get();
    BuildMaster gateway = gatewayProvider.get();
    return new LocationAuthorizationChecker(permissionChecker, locationManager, settingsChecker, gateway);
  }
}
