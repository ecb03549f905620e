package app.sensing;

public final class TupleEngineProvider implements ya.c_2 {
    public final nb.a_2 engineProvider;
    public final nb.a_2 formatterProvider;

    public TupleEngineProvider(nb.a_2 engineProvider, nb.a_2 formatterProvider) {
        this.engineProvider = engineProvider;
        this.formatterProvider = formatterProvider;
    }

    @Override
    public final Object get() {
        EngineApi engine = (EngineApi) engineProvider.get();
        TupleFormatter tupleFormatter = (TupleFormatter) formatterProvider.get();
        return new TupleFilterDispatcher(engine, tupleFormatter);
    }
}
