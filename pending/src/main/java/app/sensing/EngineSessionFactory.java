package app.sensing;

public final class EngineSessionFactory implements di.Factory {
    public final inject.Provider engineProvider;
    public final inject.Provider p1Provider;
    public final inject.Provider p2Provider;
    public final inject.Provider p3Provider;
    public final inject.Provider p4Provider;
    public final inject.Provider p5Provider;

    /**
     * Two of these parameters are di.Factory instances and one is a TripStateStoreProvider, all
     * stored as plain Providers in parameter order.
     */
    public EngineSessionFactory(inject.Provider provider, di.Factory provider2, di.Factory provider3, TripStateStoreProvider provider4, inject.Provider provider5, inject.Provider provider6) {
        this.engineProvider = provider;
        this.p1Provider = provider2;
        this.p2Provider = provider3;
        this.p3Provider = provider4;
        this.p4Provider = provider5;
        this.p5Provider = provider6;
    }

    @Override
    public final Object get() {
        // Only p5 stays an unresolved Provider; the other five are resolved on every get(), in
        // constructor order.
        return new EngineSession((EngineApi) this.engineProvider.get(), (InternalEngineConfiguration) this.p1Provider.get(), (core.EngineSettings) this.p2Provider.get(), (TripStateStore) this.p3Provider.get(), (CoroutineDispatchers) this.p4Provider.get(), this.p5Provider);
    }
}
