/*
 * Wraps the WorkManager from a WorkComponentProvider in a new BackgroundWorkScheduler on each
 * get() call.
 */
package app.sensing;

import androidx.work.WorkManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class BackgroundWorkSchedulerFactory implements Factory {
    public final Provider p0Provider;

    public BackgroundWorkSchedulerFactory(WorkComponentProvider provider) {
        // The provider is kept as a plain Provider and is read only in get().
        this.p0Provider = provider;
    }

    @Override
    public final Object get() {
        return new BackgroundWorkScheduler((WorkManager) this.p0Provider.get());
    }
}
