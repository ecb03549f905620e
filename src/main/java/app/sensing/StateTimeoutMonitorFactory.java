/*
 * Dagger factory that builds a StateTimeoutMonitor on each get() call from a TimeSource and a
 * coroutine scope, both resolved fresh from their providers.
 */
package app.sensing;

import kotlinx.coroutines.CoroutineScope;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class StateTimeoutMonitorFactory implements Factory {
    public final Provider timestampProvider;
    public final Provider localScopeProvider;

    public StateTimeoutMonitorFactory(Provider timestampProvider, Provider localScopeProvider) {
        this.timestampProvider = timestampProvider;
        this.localScopeProvider = localScopeProvider;
    }

    @Override
    public final Object get() {
        TimeSource timestamp = (TimeSource) timestampProvider.get();
        CoroutineScope localScope = (CoroutineScope) localScopeProvider.get();
        return new StateTimeoutMonitor(timestamp, localScope);
    }
}
