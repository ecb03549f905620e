/*
 * Dagger factory that builds a new UploadManager from a WorkManager and a CoroutineScope on every
 * get().
 */
package app.sensing;

import kotlinx.coroutines.CoroutineScope;
import androidx.work.WorkManager;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class WorkerProvider2 implements Factory {

    public final Provider workManagerProvider;
    public final Provider coroutineProvider;

    /**
     * The WorkManagerProvider is held only as a plain Provider, so its value is cast to
     * WorkManager when it is resolved.
     */
    public WorkerProvider2(WorkManagerProvider workManagerProvider, Provider coroutineProvider) {
        this.workManagerProvider = workManagerProvider;
        this.coroutineProvider = coroutineProvider;
    }

    @Override
    public final Object get() {
        // The WorkManager is resolved before the scope, and both casts throw ClassCastException on
        // a mismatched binding.
        return new UploadManager((WorkManager) this.workManagerProvider.get(), (CoroutineScope) this.coroutineProvider.get());
    }
}
