package app.sensing;

public final class CacheProvider implements ya.c_2 {
    public final nb.a_2 durationEstimatorProvider;

    public CacheProvider(nb.a_2 durationEstimatorProvider) {
        this.durationEstimatorProvider = durationEstimatorProvider;
    }

    @Override
    public final Object get() {
        // Each call wraps the resolved DurationEstimator in a new SystemTimeSource.
        return new SystemTimeSource((DurationEstimator) this.durationEstimatorProvider.get());
    }
}
