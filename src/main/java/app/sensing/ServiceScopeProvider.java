/*
 * Dagger factory that builds a new SignalCounter from the injected coroutine scope on each get().
 * The scope comes from the provider and is not created here.
 */
package app.sensing;

import kotlinx.coroutines.CoroutineScope;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class ServiceScopeProvider implements Factory {
    public final Provider scopeProvider;

    public ServiceScopeProvider(Provider scopeProvider) {
        this.scopeProvider = scopeProvider;
    }

    @Override
    public final Object get() {
        CoroutineScope scope = (CoroutineScope) scopeProvider.get();
        return new SignalCounter(scope);
    }
}
