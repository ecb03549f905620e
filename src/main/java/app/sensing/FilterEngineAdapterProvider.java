/*
 * Dagger factory that builds a new FilterEngineAdapter2 around the EngineApi from its provider on
 * every get.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FilterEngineAdapterProvider implements Factory {
    public final Provider engineApiProvider;

    public FilterEngineAdapterProvider(Provider engineApiProvider) {
        this.engineApiProvider = engineApiProvider;
    }

    @Override
    public final Object get() {
        // The EngineApi is fetched anew on each call.
        FilterEngineAdapter2 instance = new FilterEngineAdapter2((EngineApi) this.engineApiProvider.get());
        return instance;
    }
}
