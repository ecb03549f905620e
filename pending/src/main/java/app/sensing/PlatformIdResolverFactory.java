package app.sensing;

public final class PlatformIdResolverFactory implements di.Factory {
    public final inject.Provider p0Provider;

    public PlatformIdResolverFactory(inject.Provider provider) {
        this.p0Provider = provider;
    }

    @Override
    public final Object get() {
        // The IntentSource is resolved on every get() call.
        return new PlatformIdResolver((IntentSource) this.p0Provider.get());
    }
}
