/*
 * Dagger factory, kept as one shared instance in Holder, whose get() returns a new
 * StateTransitionSource on each call.
 */
package app.sensing;

import dagger.internal.Factory;

public final class VersionProvider implements Factory {

    public static abstract class Holder {
        public static final VersionProvider instance = new VersionProvider();
    }

    @Override
    public final Object get() {
        return new StateTransitionSource();
    }
}
