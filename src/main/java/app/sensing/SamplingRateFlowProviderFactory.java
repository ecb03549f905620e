/*
 * Dagger factory that builds a new SamplingRateFlowProvider on each get() from a LocationDao and a
 * Reading config.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class SamplingRateFlowProviderFactory implements Factory {
    public final Provider locationDaoProvider;
    public final Provider configProvider;

    public SamplingRateFlowProviderFactory(Provider locationDaoProvider, Provider configProvider) {
        this.locationDaoProvider = locationDaoProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        // Both values are resolved fresh per call and cast; a provider that yields another type
        // throws ClassCastException.
        LocationDao locationDao = (LocationDao) locationDaoProvider.get();
        Reading config = (Reading) configProvider.get();
        return new SamplingRateFlowProvider(locationDao, config);
    }
}
