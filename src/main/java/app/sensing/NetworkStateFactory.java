/*
 * Dagger factory producing a new WifiNetworkInfo on each get call from a ConnectivityManager, a
 * StringFilter and a WifiManager.
 */
package app.sensing;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class NetworkStateFactory implements Factory {
    public final Provider connectivityManagerProvider;
    public final Provider permissionCheckerProvider;
    public final Provider wifiManagerProvider;

    /**
     * The connectivity and Wi-Fi providers have their specific provider classes as types.
     * permissionCheckerProvider is any Provider but must yield a StringFilter.
     */
    public NetworkStateFactory(ConnectivityManagerProvider connectivityManagerProvider, Provider permissionCheckerProvider, WifiManagerProvider wifiManagerProvider) {
        this.connectivityManagerProvider = connectivityManagerProvider;
        this.permissionCheckerProvider = permissionCheckerProvider;
        this.wifiManagerProvider = wifiManagerProvider;
    }

    @Override
    public final Object get() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.connectivityManagerProvider.get();
        StringFilter stringFilter = (StringFilter) this.permissionCheckerProvider.get();
        WifiManager wifiManager = (WifiManager) this.wifiManagerProvider.get();
        // Arguments follow the WifiNetworkInfo constructor order: connectivity, then filter, then
        // Wi-Fi.
        return new WifiNetworkInfo(connectivityManager, stringFilter, wifiManager);
    }
}
