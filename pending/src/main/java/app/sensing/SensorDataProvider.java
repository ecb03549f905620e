/*
 * Supplies whatever DataSelectors.select returns for two stored providers, turning a null result
 * into an exception.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() passes both providers to DataSelectors.select and hands that result to Preconditions.checkNotNullFromProvides.
 */
public final class SensorDataProvider implements Factory {
    public final Provider firstProvider;
    public final Provider secondProvider;

    public SensorDataProvider(Provider firstProvider, Provider secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public final Object get() {
        // The providers themselves are passed, not their values, so select decides whether either
        // get() runs.
        return Preconditions.checkNotNullFromProvides(DataSelectors.select(this.firstProvider, this.secondProvider));
    }
}
