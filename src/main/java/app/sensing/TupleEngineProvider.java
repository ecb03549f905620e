/*
 * Dagger factory that builds a new TupleFilterDispatcher from the engine API and a tuple formatter
 * on each get().
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class TupleEngineProvider implements Factory {
    public final Provider engineProvider;
    public final Provider formatterProvider;

    public TupleEngineProvider(Provider engineProvider, Provider formatterProvider) {
        this.engineProvider = engineProvider;
        this.formatterProvider = formatterProvider;
    }

    @Override
    public final Object get() {
        // Both providers are read on every call, so the dispatcher receives whatever instances
        // their scoping gives.
        EngineApi engine = (EngineApi) engineProvider.get();
        TupleFormatter tupleFormatter = (TupleFormatter) formatterProvider.get();
        return new TupleFilterDispatcher(engine, tupleFormatter);
    }
}
