/*
 * Stateless Dagger factory that returns a new EmptyState on every get(); InstanceHolder keeps one
 * shared factory.
 */
package app.sensing;

import dagger.internal.Factory;

public final class EmptyStateFactory implements Factory {

    @Override
    public final Object get() {
        return new EmptyState();
    }

    public abstract static class InstanceHolder {
        public static final EmptyStateFactory INSTANCE = new EmptyStateFactory();
    }
}
