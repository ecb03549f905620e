package app.sensing;

public final class UploadCoordinatorFactory implements di.Factory {
    public final inject.Provider p0Provider;
    public final inject.Provider p1Provider;
    public final inject.Provider p2Provider;
    public final inject.Provider p3Provider;

    public UploadCoordinatorFactory(inject.Provider provider, inject.Provider provider2, inject.Provider provider3, inject.Provider provider4) {
        this.p0Provider = provider;
        this.p1Provider = provider2;
        this.p2Provider = provider3;
        this.p3Provider = provider4;
    }

    @Override
    public final Object get() {
        // All four dependencies are resolved on every get(); the casts must follow the
        // UploadCoordinator constructor order.
        return new UploadCoordinator((CoroutineDispatchers) this.p0Provider.get(), (SensorBatchUploader) this.p1Provider.get(), (BatchProcessor) this.p2Provider.get(), (core.RuntimeSettings) this.p3Provider.get());
    }
}
