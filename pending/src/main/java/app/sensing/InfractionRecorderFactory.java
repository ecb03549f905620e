package app.sensing;

public final class InfractionRecorderFactory implements di.Factory {
    public final inject.Provider p0Provider;
    public final inject.Provider p1Provider;
    public final inject.Provider p2Provider;

    public InfractionRecorderFactory(inject.Provider provider, inject.Provider provider2, inject.Provider provider3) {
        this.p0Provider = provider;
        this.p1Provider = provider2;
        this.p2Provider = provider3;
    }

    @Override
    public final Object get() {
        // p0 is passed through unresolved; the time source and timestamp store are resolved on
        // each get().
        return new InfractionRecorder(this.p0Provider, (TimeSource) this.p1Provider.get(), (TimestampStore) this.p2Provider.get());
    }
}
