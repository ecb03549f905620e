package app.sensing;

import nb.Provider;
import ya.Factory;

/**
 * Builds a new WorkScheduler per call around the resolved work dependency.
 */
public final class WorkManagerFactory2 implements Factory {
    public final Provider dependency;

    public WorkManagerFactory2(Provider dependency) {
        this.dependency = dependency;
    }

    @Override
    public final Object get() {
        androidx.work.b0_2 argument = (androidx.work.b0_2) dependency.get();
        return new WorkScheduler(argument);
    }
}
