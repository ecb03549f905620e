/*
 * Returns a new WorkScheduler on each get() call. The scheduler wraps the WorkManager that the
 * provider returns on that call.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;
import androidx.work.WorkManager;

public final class WorkManagerFactory2 implements Factory {
    public final Provider dependency;

    public WorkManagerFactory2(Provider dependency) {
        this.dependency = dependency;
    }

    @Override
    public final Object get() {
        WorkManager argument = (WorkManager) dependency.get();
        return new WorkScheduler(argument);
    }
}
