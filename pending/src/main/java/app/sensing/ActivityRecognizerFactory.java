package app.sensing;

public final class ActivityRecognizerFactory implements di.Factory {
    public final inject.Provider activityFlowSourceProvider;
    public final inject.Provider modelDownloaderProvider;
    public final inject.Provider sessionStoreProvider;

    public ActivityRecognizerFactory(inject.Provider provider, inject.Provider provider2, inject.Provider provider3) {
        this.activityFlowSourceProvider = provider;
        this.modelDownloaderProvider = provider2;
        this.sessionStoreProvider = provider3;
    }

    @Override
    public final Object get() {
        // The model downloader goes in as an unresolved Provider; the other two dependencies are
        // resolved on every get().
        return new ActivityRecognizer((ActivityFlowSource) this.activityFlowSourceProvider.get(), this.modelDownloaderProvider, (CoroutineDispatchers) this.sessionStoreProvider.get());
    }
}
