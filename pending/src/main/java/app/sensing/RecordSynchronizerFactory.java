package app.sensing;

public final class RecordSynchronizerFactory implements di.Factory {
    public final inject.Provider p0Provider;
    public final inject.Provider p1Provider;
    public final inject.Provider p2Provider;

    public RecordSynchronizerFactory(inject.Provider provider, inject.Provider provider2, inject.Provider provider3) {
        this.p0Provider = provider;
        this.p1Provider = provider2;
        this.p2Provider = provider3;
    }

    @Override
    public final Object get() {
        // All three dependencies are resolved on every get(), in RecordSynchronizer constructor
        // order.
        return new RecordSynchronizer((RecordStore) this.p0Provider.get(), (TimeSource) this.p1Provider.get(), (RecordUploader) this.p2Provider.get());
    }
}
