package app.sensing;

public final class FilterEngineClockProvider implements ya.c_2 {
    public final nb.a_2 engineApiProvider;

    public FilterEngineClockProvider(nb.a_2 engineApiProvider) {
        this.engineApiProvider = engineApiProvider;
    }

    @Override
    public final Object get() {
        // Each call builds a new FilterEngineClock around whatever EngineApi the provider returns.
        FilterEngineClock instance = new FilterEngineClock((EngineApi) this.engineApiProvider.get());
        return instance;
    }
}
