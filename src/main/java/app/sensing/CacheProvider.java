/*
 * Dagger factory that builds a new SystemTimeSource on every get(), passing it the
 * DurationEstimator obtained from the injected provider.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CacheProvider implements Factory {
    public final Provider durationEstimatorProvider;

    public CacheProvider(Provider durationEstimatorProvider) {
        this.durationEstimatorProvider = durationEstimatorProvider;
    }

    @Override
    public final Object get() {
        return new SystemTimeSource((DurationEstimator) this.durationEstimatorProvider.get());
    }
}
