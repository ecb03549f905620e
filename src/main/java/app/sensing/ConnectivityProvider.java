/*
 * Dagger factory building a new NetworkTypeResolver on each get from the Android
 * ConnectivityManager and TelephonyManager supplied by its two providers.
 */
package app.sensing;

import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConnectivityProvider implements Factory {
    public final Provider connectivityManagerProvider;
    public final Provider telephonyManagerProvider;

    public ConnectivityProvider(
            Provider connectivityManagerProvider,
            Provider telephonyManagerProvider) {
        this.connectivityManagerProvider = connectivityManagerProvider;
        this.telephonyManagerProvider = telephonyManagerProvider;
    }

    @Override
    public final Object get() {
        // Both providers are read at this moment in the resolver's constructor order, connectivity
        // first and then telephony; a value of the wrong type throws ClassCastException here.
        NetworkTypeResolver instance = new NetworkTypeResolver(
                (ConnectivityManager) this.connectivityManagerProvider.get(),
                (TelephonyManager) this.telephonyManagerProvider.get());
        return instance;
    }
}
