/*
 * Dagger factory that asks ApiLevelSelectors to choose a ProcessExitInfoSource, given an
 * ActivityManagerProvider and a clock provider.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReportingProvider implements Factory {

    public final Provider sourceProvider;
    public final Provider clockProvider;

    public ReportingProvider(ActivityManagerProvider sourceProvider) {
        // The clock provider is not injected; it is always ClockSourceProvider's shared instance.
        ClockSourceProvider clockProvider = ClockSourceProvider.InstanceHolder.instance;
        this.sourceProvider = sourceProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public final Object get() {
        // The providers themselves, not their values, go to the selector, and
        // checkNotNullFromProvides throws if it returns null.
        return (ProcessExitInfoSource) Preconditions.checkNotNullFromProvides(ApiLevelSelectors.INSTANCE.selectProcessExitDetailProvider(this.sourceProvider, this.clockProvider));
    }
}
