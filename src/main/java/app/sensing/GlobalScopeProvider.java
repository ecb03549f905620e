/*
 * Dagger factory that creates a new coroutine scope on the default dispatcher at each get(), plus
 * a holder with one shared factory.
 */
package app.sensing;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class GlobalScopeProvider implements Factory {
    @Override
    public final Object get() {
        // checkNotNullFromProvides throws if the scope is null, as Dagger requires for provided
        // values.
        return (CoroutineScope) Preconditions.checkNotNullFromProvides(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()));
    }

    public abstract static class ScopeHolder {
        public static final GlobalScopeProvider instance = new GlobalScopeProvider();
    }
}
