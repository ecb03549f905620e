package app.sensing;

public final class WorkerProvider2 implements ya.c_2 {

    public final nb.a_2 workManagerProvider;
    public final nb.a_2 coroutineProvider;

    public WorkerProvider2(WorkManagerProvider workManagerProvider, nb.a_2 coroutineProvider) {
        this.workManagerProvider = workManagerProvider;
        this.coroutineProvider = coroutineProvider;
    }

    @Override
    public final Object get() {
        // A new UploadManager is built per call. Both values are cast, so a mismatched provider
        // fails here.
        return new UploadManager((androidx.work.b0_2) this.workManagerProvider.get(), (kotlinx.coroutines.j0_2) this.coroutineProvider.get());
    }
}
