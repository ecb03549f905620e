package app.sensing;

public final class StateChangeHandlerFactory implements ya.c_2 {
    public final nb.a_2 localScopeProvider;
    public final nb.a_2 getLastLocationProvider;
    public final nb.a_2 latestProcessProvider;

    public StateChangeHandlerFactory(nb.a_2 localScopeProvider,
                                     nb.a_2 getLastLocationProvider,
                                     nb.a_2 latestProcessProvider) {
        this.localScopeProvider = localScopeProvider;
        this.getLastLocationProvider = getLastLocationProvider;
        this.latestProcessProvider = latestProcessProvider;
    }

    @Override
    public final Object get() {
        // All three providers are resolved on every get, so each new StateChangeHandler gets the
        // values they yield at that moment.
        kotlinx.coroutines.j0_2 localScope = (kotlinx.coroutines.j0_2) localScopeProvider.get();
        LocationSource getLastLocation = (LocationSource) getLastLocationProvider.get();
        StateSource latestProcess = (StateSource) latestProcessProvider.get();
        return new StateChangeHandler(localScope, getLastLocation, latestProcess);
    }
}
