package app.sensing;

public final class ConnectionDescriberFactory implements di.Factory {
    public final inject.Provider p0Provider;
    public final inject.Provider p10Provider;

    public ConnectionDescriberFactory(inject.Provider provider, inject.Provider provider2) {
        this.p0Provider = provider;
        this.p10Provider = provider2;
    }

    @Override
    public final Object get() {
        // Both dependencies are resolved on every get(); the casts must follow the
        // ConnectionDescriber constructor order.
        return new ConnectionDescriber((NetworkTypeResolver) this.p0Provider.get(), (StringFilter) this.p10Provider.get());
    }
}
