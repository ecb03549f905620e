/*
 * Dagger factory that, on each get(), takes a CoroutineScope from its provider and returns a new
 * PackageItem5 built around it, so no instance is shared between calls.
 */
package app.sensing;

import dagger.internal.Factory;

import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class JobScopeFactory implements Factory {
    public final Provider dispatcherProvider;

    public JobScopeFactory(Provider provider) {
        this.dispatcherProvider = provider;
    }

    @Override
    public final Object get() {
        CoroutineScope dispatcher = (CoroutineScope) this.dispatcherProvider.get();
        return new PackageItem5(dispatcher);
    }
}
