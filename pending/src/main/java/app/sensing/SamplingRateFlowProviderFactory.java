package app.sensing;

public final class SamplingRateFlowProviderFactory implements ya.c_2 {
    public final nb.a_2 locationDaoProvider;
    public final nb.a_2 configProvider;

    public SamplingRateFlowProviderFactory(nb.a_2 locationDaoProvider, nb.a_2 configProvider) {
        this.locationDaoProvider = locationDaoProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        // Each get resolves both providers again and builds a new SamplingRateFlowProvider;
        // nothing is cached.
        LocationDao locationDao = (LocationDao) locationDaoProvider.get();
        Reading config = (Reading) configProvider.get();
        return new SamplingRateFlowProvider(locationDao, config);
    }
}
