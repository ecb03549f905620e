package app.sensing;

import android.content.Context;

public final class ManagerProvider2 implements ya.c_2 {
    public final nb.a_2 contextProvider;
    public final nb.a_2 settingsProvider;
    public final nb.a_2 stateProvider;
    public final nb.a_2 trackerProvider;

    public ManagerProvider2(ya.c_2 contextProvider, nb.a_2 settingsProvider,
                            nb.a_2 stateProvider, ClientFactory trackerProvider) {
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
        c7.i_2 geofencingClient = (c7.i_2) trackerProvider.get();
        return new GeofenceManager(context, permissionChecker, fusedLocationProvider, geofencingClient);
    }
}
