/*
 * Dagger factory that pairs the PermissionStatus from collectorsProvider with the
 * CollectorProvider from currentSessionProvider in a new SensorConfigHolder3 on each get call. The
 * arguments follow that constructor's order.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class SourceCombiner implements Factory {
    public final Provider collectorsProvider;
    public final Provider currentSessionProvider;

    public SourceCombiner(Provider collectorsProvider, Provider currentSessionProvider) {
        this.collectorsProvider = collectorsProvider;
        this.currentSessionProvider = currentSessionProvider;
    }

    @Override
    public final Object get() {
        PermissionStatus collectorsProvider = (PermissionStatus) this.collectorsProvider.get();
        CollectorProvider currentSessionProvider = (CollectorProvider) this.currentSessionProvider.get();
        return new SensorConfigHolder3(collectorsProvider, currentSessionProvider);
    }
}
