/*
 * Creates a new CollectorPermissionPair on each get() by resolving two providers.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class PairFactory implements Factory {
    public final Provider firstDependency;
    public final Provider secondDependency;

    public PairFactory(Provider firstDependency, Provider secondDependency) {
        this.firstDependency = firstDependency;
        this.secondDependency = secondDependency;
    }

    @Override
    public final Object get() {
        CollectorProvider firstArgument = (CollectorProvider) firstDependency.get();
        PermissionStatus secondArgument = (PermissionStatus) secondDependency.get();
        // The constructor takes the values in the opposite order to the providers: the
        // PermissionStatus from the second provider goes first and the CollectorProvider from the
        // first goes second.
        return new CollectorPermissionPair(secondArgument, firstArgument);
    }
}
