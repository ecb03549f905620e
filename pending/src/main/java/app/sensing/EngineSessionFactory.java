/*
 * Assembles an EngineSession from six bindings on each get() call. The first five providers are
 * resolved at once and cast to the engine API, the internal configuration, the engine settings,
 * the trip state store and the dispatchers. The sixth is passed through as a Provider, so the
 * session can resolve it later or more than once.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EngineSessionFactory implements Factory {
    public final Provider engineProvider;
    public final Provider p1Provider;
    public final Provider p2Provider;
    public final Provider p3Provider;
    public final Provider p4Provider;
    public final Provider p5Provider;

    /**
     * Two of these parameters are Factory instances and one is a TripStateStoreProvider, all
     * stored as plain Providers in parameter order.
     */
    public EngineSessionFactory(Provider provider, Factory provider2, Factory provider3, TripStateStoreProvider provider4, Provider provider5, Provider provider6) {
        this.engineProvider = provider;
        this.p1Provider = provider2;
        this.p2Provider = provider3;
        this.p3Provider = provider4;
        this.p4Provider = provider5;
        this.p5Provider = provider6;
    }

    @Override
    public final Object get() {
        // The constructor arguments must keep the order of the fields p1 to p5 set above.
        return new EngineSession((EngineApi) this.engineProvider.get(), (InternalEngineConfiguration) this.p1Provider.get(), (core.EngineSettings) this.p2Provider.get(), (TripStateStore) this.p3Provider.get(), (CoroutineDispatchers) this.p4Provider.get(), this.p5Provider);
    }
}
