/*
 * Builds a new ProviderPair on each get() call from one unresolved provider and one resolved
 * value.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ProviderPairFactory implements Factory {
    public final Provider firstDependency;
    public final Provider secondDependency;

    public ProviderPairFactory(Provider firstDependency, Provider secondDependency) {
        this.firstDependency = firstDependency;
        this.secondDependency = secondDependency;
    }

    @Override
    public final Object get() {
        // The first provider is passed on as a Provider, not resolved, so ProviderPair decides
        // when to fetch it. Only the dispatchers are resolved here.
        Provider firstArgument = firstDependency;
        CoroutineDispatchers secondArgument = (CoroutineDispatchers) secondDependency.get();
        return new ProviderPair(firstArgument, secondArgument);
    }
}
