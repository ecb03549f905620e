/*
 * Dagger factory that wraps the WifiManager from its provider in a new WifiConnectionChecker,
 * returned as an Availability.
 */
package app.sensing;

import android.net.wifi.WifiManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WifiScannerProvider implements Factory<Availability> {
  public final Provider<WifiManager> wifiManagerProvider;

  /**
   * Takes the concrete WifiManagerProvider type but stores it as a Provider.
   */
  public WifiScannerProvider(WifiManagerProvider wifiManagerProvider) {
    this.wifiManagerProvider = wifiManagerProvider;
  }

  @Override
  public Availability get() {
    WifiManager wifiManager = wifiManagerProvider.get();
    return new WifiConnectionChecker(wifiManager);
  }
}
