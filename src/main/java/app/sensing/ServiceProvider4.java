/*
 * Dagger factory that produces a new CarModeFlowSource from a QueryFlowSource and a TimeSource on
 * each get().
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ServiceProvider4 implements Factory {

    public final Provider executorProvider;
    public final Provider storeProvider;

    public ServiceProvider4(Provider executorProvider, Provider storeProvider) {
        this.executorProvider = executorProvider;
        this.storeProvider = storeProvider;
    }

    @Override
    public final Object get() {
        // Despite their names, executorProvider must yield the QueryFlowSource and storeProvider
        // the TimeSource.
        return new CarModeFlowSource((QueryFlowSource) this.executorProvider.get(), (TimeSource) this.storeProvider.get());
    }
}
