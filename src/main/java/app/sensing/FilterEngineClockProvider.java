/*
 * Dagger factory that wraps the provider's EngineApi in a new FilterEngineClock on every get.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FilterEngineClockProvider implements Factory {
    public final Provider engineApiProvider;

    public FilterEngineClockProvider(Provider engineApiProvider) {
        this.engineApiProvider = engineApiProvider;
    }

    @Override
    public final Object get() {
        // A provider value of any other type throws ClassCastException here.
        FilterEngineClock instance = new FilterEngineClock((EngineApi) this.engineApiProvider.get());
        return instance;
    }
}
