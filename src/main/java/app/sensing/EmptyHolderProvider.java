/*
 * Dagger factory with no dependencies that returns a new EmptyHolder2 on every get.
 */
package app.sensing;

import dagger.internal.Factory;

public final class EmptyHolderProvider implements Factory {

    /**
     * Lazily created single shared factory.
     */
    public static abstract class InstanceHolder {
        public static final EmptyHolderProvider instance = new EmptyHolderProvider();
    }

    @Override
    public final Object get() {
        return new EmptyHolder2();
    }
}
