/*
 * Dagger factory that builds a new EncodingSensorCollector from a DurationEstimator and a
 * coroutine scope on each get().
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class ListenerProvider implements Factory {
    public final Provider converterProvider;
    public final Provider scopeProvider;

    public ListenerProvider(Provider converterProvider, Provider scopeProvider) {
        this.converterProvider = converterProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public final Object get() {
        // converterProvider supplies the DurationEstimator and scopeProvider the CoroutineScope.
        // Both are read again on every call.
        DurationEstimator durationEstimator = (DurationEstimator) converterProvider.get();
        CoroutineScope scope = (CoroutineScope) scopeProvider.get();
        return new EncodingSensorCollector(durationEstimator, scope);
    }
}
