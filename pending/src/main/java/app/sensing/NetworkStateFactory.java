package app.sensing;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

/**
 * Provider that creates a new WifiNetworkInfo on each get() from the connectivity, permission and
 * Wi-Fi providers.
 */
public final class NetworkStateFactory implements ya.c_2 {
    public final nb.a_2 connectivityManagerProvider;
    public final nb.a_2 permissionCheckerProvider;
    public final nb.a_2 wifiManagerProvider;

    public NetworkStateFactory(ConnectivityManagerProvider connectivityManagerProvider, nb.a_2 permissionCheckerProvider, WifiManagerProvider wifiManagerProvider) {
        this.connectivityManagerProvider = connectivityManagerProvider;
        this.permissionCheckerProvider = permissionCheckerProvider;
        this.wifiManagerProvider = wifiManagerProvider;
    }

    @Override
    public final Object get() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.connectivityManagerProvider.get();
        // The permission checker provider must supply a StringFilter; any other type fails this
        // cast with ClassCastException.
        StringFilter stringFilter = (StringFilter) this.permissionCheckerProvider.get();
        WifiManager wifiManager = (WifiManager) this.wifiManagerProvider.get();
        return new WifiNetworkInfo(connectivityManager, stringFilter, wifiManager);
    }
}
