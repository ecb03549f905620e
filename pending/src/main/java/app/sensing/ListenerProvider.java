package app.sensing;

public final class ListenerProvider implements ya.c_2 {
    public final nb.a_2 converterProvider;
    public final nb.a_2 scopeProvider;

    public ListenerProvider(nb.a_2 converterProvider, nb.a_2 scopeProvider) {
        this.converterProvider = converterProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public final Object get() {
        DurationEstimator durationEstimator = (DurationEstimator) converterProvider.get();
        kotlinx.coroutines.j0_2 scope = (kotlinx.coroutines.j0_2) scopeProvider.get();
        return new EncodingSensorCollector(durationEstimator, scope);
    }
}
