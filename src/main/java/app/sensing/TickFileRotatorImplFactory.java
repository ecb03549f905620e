/*
 * Dagger factory that creates a new TickFileRotatorImpl on each get(), passing the
 * CoroutineDispatchers, FilterEngineWrapper and SessionStore2 from its three providers in that
 * order. The providers are read only when get() runs.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class TickFileRotatorImplFactory implements Factory {
    public final Provider source;
    public final Provider settings;
    public final Provider config;

    public TickFileRotatorImplFactory(Provider source,
            Provider settings,
            Provider config) {
        this.source = source;
        this.settings = settings;
        this.config = config;
    }

    @Override
    public final Object get() {
        return new TickFileRotatorImpl((CoroutineDispatchers) source.get(), (FilterEngineWrapper) settings.get(),
                (SessionStore2) config.get());
    }
}
