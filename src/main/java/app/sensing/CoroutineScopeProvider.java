/*
 * Dagger factory that hands out the process-wide GlobalScope as the CoroutineScope binding.
 */
package app.sensing;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.GlobalScope;

public final class CoroutineScopeProvider implements Factory {

    public static abstract class InstanceHolder {
        public static final CoroutineScopeProvider instance = new CoroutineScopeProvider();
    }

    @Override
    public final Object get() {
        // Every call returns the same GlobalScope.INSTANCE; checkNotNullFromProvides throws
        // NullPointerException on null.
        return (CoroutineScope) Preconditions.checkNotNullFromProvides(GlobalScope.INSTANCE);
    }
}
