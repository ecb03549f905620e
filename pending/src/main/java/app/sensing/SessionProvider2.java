package app.sensing;

public final class SessionProvider2 implements ya.c_2 {
    public final nb.a_2 sensorProvider;
    public final nb.a_2 repositoryProvider;
    public final nb.a_2 clockProvider;

    public SessionProvider2(nb.a_2 sensorProvider, ya.c_2 repositoryProvider, nb.a_2 clockProvider) {
        this.sensorProvider = sensorProvider;
        this.repositoryProvider = repositoryProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public final Object get() {
        UploadRequestSender uploadRequestSender = (UploadRequestSender) this.sensorProvider.get();
        app.core.NetworkErrorExtractor networkErrorExtractor = (app.core.NetworkErrorExtractor) this.repositoryProvider.get();
        // The first two providers are resolved here. clockProvider is passed unresolved, so
        // DataUploader chooses when to call its get().
        return new DataUploader(uploadRequestSender, networkErrorExtractor, this.clockProvider);
    }
}
