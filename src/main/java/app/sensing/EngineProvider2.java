package app.sensing;

import dagger.internal.Factory;

import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a new TupleSinkProcessor on every get(). The handler is resolved before the dispatcher,
 * matching constructor order.
 */
public final class EngineProvider2 implements Factory<TupleSinkProcessor> {
    public final Provider<TupleHandler> engineProvider;
    public final Provider<CoroutineScope> dispatcherProvider;

    public EngineProvider2(Provider<TupleHandler> engineProvider, Provider<CoroutineScope> dispatcherProvider) {
        this.engineProvider = engineProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override // javax.inject.Provider
    public final TupleSinkProcessor get() {
        TupleHandler engineProvider = this.engineProvider.get();
        CoroutineScope dispatcherProvider = this.dispatcherProvider.get();
        return new TupleSinkProcessor(engineProvider, dispatcherProvider);
    }
}
