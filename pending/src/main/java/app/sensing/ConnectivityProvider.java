package app.sensing;

import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

public final class ConnectivityProvider implements ya.c_2 {
    public final nb.a_2 connectivityManagerProvider;
    public final nb.a_2 telephonyManagerProvider;

    public ConnectivityProvider(
            nb.a_2 connectivityManagerProvider,
            nb.a_2 telephonyManagerProvider) {
        this.connectivityManagerProvider = connectivityManagerProvider;
        this.telephonyManagerProvider = telephonyManagerProvider;
    }

    @Override
    public final Object get() {
        // Needs both managers. A new NetworkTypeResolver is built per call, and a provider
        // returning another type fails at these casts.
        NetworkTypeResolver instance = new NetworkTypeResolver(
                (ConnectivityManager) this.connectivityManagerProvider.get(),
                (TelephonyManager) this.telephonyManagerProvider.get());
        return instance;
    }
}
