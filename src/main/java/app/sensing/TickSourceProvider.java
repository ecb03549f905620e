/*
 * Dagger factory with no dependencies that returns a new TickSource on every get.
 */
package app.sensing;

import dagger.internal.Factory;

public final class TickSourceProvider implements Factory {

    public static abstract class InstanceHolder {
        public static final TickSourceProvider instance = new TickSourceProvider();
    }

    @Override
    public final Object get() {
        return new TickSource();
    }
}
