package app.sensing;

public final class StateTimeoutMonitorFactory implements ya.c_2 {
    public final nb.a_2 timestampProvider;
    public final nb.a_2 localScopeProvider;

    public StateTimeoutMonitorFactory(nb.a_2 timestampProvider, nb.a_2 localScopeProvider) {
        this.timestampProvider = timestampProvider;
        this.localScopeProvider = localScopeProvider;
    }

    @Override
    public final Object get() {
        // Resolves the time source, then the scope, on every get and builds a new
        // StateTimeoutMonitor.
        TimeSource timestamp = (TimeSource) timestampProvider.get();
        kotlinx.coroutines.j0_2 localScope = (kotlinx.coroutines.j0_2) localScopeProvider.get();
        return new StateTimeoutMonitor(timestamp, localScope);
    }
}
