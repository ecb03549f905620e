/*
 * Returns a new LocationHolder on every get(). A shared factory instance is kept in TrackerHolder.
 */
package app.sensing;

import dagger.internal.Factory;

public final class TrackerFactory implements Factory {
    @Override
    public final Object get() {
        return new LocationHolder();
    }

    public abstract static class TrackerHolder {
        public static final TrackerFactory INSTANCE = new TrackerFactory();
    }

}
