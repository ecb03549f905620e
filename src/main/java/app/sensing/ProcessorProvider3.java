/*
 * Dagger factory that produces a new SensorDataSource on each get() from an ActivityFlowSource3, a
 * TimeSource and a FilterTimeProvider.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ProcessorProvider3 implements Factory {
    public final Provider activityFlowSourceProvider;
    public final Provider clockProvider;
    public final Provider filterTimeProvider;

    public ProcessorProvider3(Provider activityFlowSourceProvider, Provider clockProvider, Provider filterTimeProvider) {
        this.activityFlowSourceProvider = activityFlowSourceProvider;
        this.clockProvider = clockProvider;
        this.filterTimeProvider = filterTimeProvider;
    }

    @Override
    public final Object get() {
        // The three providers are resolved in constructor order, so any side effects of resolving
        // them happen in that order.
        ActivityFlowSource3 activityFlowSource = (ActivityFlowSource3) this.activityFlowSourceProvider.get();
        TimeSource timeSource = (TimeSource) this.clockProvider.get();
        FilterTimeProvider filterTime = (FilterTimeProvider) this.filterTimeProvider.get();
        // The arguments must stay in this order to match SensorDataSource's parameters; each cast
        // throws ClassCastException if a provider supplies another type.
        return new SensorDataSource(activityFlowSource, timeSource, filterTime);
    }
}
