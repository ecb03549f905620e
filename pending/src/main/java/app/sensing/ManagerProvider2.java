/*
 * Dagger factory that assembles a new GeofenceManager on every get() from the Context, a
 * StringFilter, a FusedLocationProvider and a GeofencingClient. Each of the four sources is read
 * again on every call.
 */
package app.sensing;

import android.content.Context;
import javax.inject.Provider;
import dagger.internal.Factory;
import com.google.android.gms.location.GeofencingClient;

public final class ManagerProvider2 implements Factory {
    public final Provider contextProvider;
    public final Provider settingsProvider;
    public final Provider stateProvider;
    public final Provider trackerProvider;

    /**
     * The context source must be a Factory and the client source a ClientFactory, though both are
     * stored as plain Provider fields.
     */
    public ManagerProvider2(Factory contextProvider, Provider settingsProvider,
                            Provider stateProvider, ClientFactory trackerProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.stateProvider = stateProvider;
        this.trackerProvider = trackerProvider;
    }

    /**
     * Names do not follow the types: settingsProvider supplies the StringFilter, stateProvider the
     * FusedLocationProvider, and trackerProvider the last argument. The order must match
     * GeofenceManager's constructor.
     */
    @Override
    public final Object get() {
        Context context = (Context) contextProvider.get();
        StringFilter permissionChecker = (StringFilter) settingsProvider.get();
        FusedLocationProvider fusedLocationProvider = (FusedLocationProvider) stateProvider.get();
        // The ClientFactory binding must yield a Play services GeofencingClient, or this cast
        // fails.
        GeofencingClient geofencingClient = (GeofencingClient) trackerProvider.get();
        // A new manager is built on every call.
        return new GeofenceManager(context, permissionChecker, fusedLocationProvider, geofencingClient);
    }
}
