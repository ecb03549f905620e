/*
 * Dagger factory that builds a new StateChangeHandler on each get() from a coroutine scope, a
 * LocationSource and a StateSource.
 */
package app.sensing;

import kotlinx.coroutines.CoroutineScope;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class StateChangeHandlerFactory implements Factory {
    public final Provider localScopeProvider;
    public final Provider getLastLocationProvider;
    public final Provider latestProcessProvider;

    public StateChangeHandlerFactory(Provider localScopeProvider,
                                     Provider getLastLocationProvider,
                                     Provider latestProcessProvider) {
        this.localScopeProvider = localScopeProvider;
        this.getLastLocationProvider = getLastLocationProvider;
        this.latestProcessProvider = latestProcessProvider;
    }

    @Override
    public final Object get() {
        // The three values are resolved in this order on every call and cast; a provider that
        // yields another type throws ClassCastException.
        CoroutineScope localScope = (CoroutineScope) localScopeProvider.get();
        LocationSource getLastLocation = (LocationSource) getLastLocationProvider.get();
        StateSource latestProcess = (StateSource) latestProcessProvider.get();
        // The argument order must match the StateChangeHandler constructor.
        return new StateChangeHandler(localScope, getLastLocation, latestProcess);
    }
}
