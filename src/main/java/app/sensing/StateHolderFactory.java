/*
 * Dagger factory returning a new ElapsedTimeTracker, built around the TimeSource from
 * timeProvider, on every get call.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class StateHolderFactory implements Factory {
    public final Provider timeProvider;

    public StateHolderFactory(Provider timeProvider) {
        this.timeProvider = timeProvider;
    }

    @Override
    public final Object get() {
        TimeSource timeProvider = (TimeSource) this.timeProvider.get();
        return new ElapsedTimeTracker(timeProvider);
    }
}
