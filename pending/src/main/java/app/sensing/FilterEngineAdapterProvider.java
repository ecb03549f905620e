package app.sensing;

public final class FilterEngineAdapterProvider implements ya.c_2 {
    public final nb.a_2 engineApiProvider;

    public FilterEngineAdapterProvider(nb.a_2 engineApiProvider) {
        this.engineApiProvider = engineApiProvider;
    }

    @Override
    public final Object get() {
        // A new FilterEngineAdapter2 on every call, over the EngineApi from the provider.
        FilterEngineAdapter2 instance = new FilterEngineAdapter2((EngineApi) this.engineApiProvider.get());
        return instance;
    }
}
