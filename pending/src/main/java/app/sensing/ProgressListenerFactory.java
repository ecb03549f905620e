/*
 * Stateless Dagger factory that builds a DefaultProgressListener and returns it typed as
 * ProgressListener.
 */
package app.sensing;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProgressListenerFactory implements Factory {

    @Override
    public final Object get() {
        // A new DefaultProgressListener is created on every call.
        return (ProgressListener) Preconditions.checkNotNullFromProvides(new DefaultProgressListener());
    }

    /**
     * Because the factory holds no state, this one shared instance can serve every caller.
     */
    public abstract static class InstanceHolder {
        public static final ProgressListenerFactory INSTANCE = new ProgressListenerFactory();
    }
}
