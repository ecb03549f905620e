/*
 * Hands out a new ErrorTracker on every get() through one factory instance that is created lazily.
 */
package app.sensing;

import dagger.internal.Factory;

public final class ErrorTrackerFactory implements Factory {
    @Override
    public final Object get() {
        return new ErrorTracker();
    }

    public abstract static class Holder {

        public static final ErrorTrackerFactory INSTANCE = new ErrorTrackerFactory();
    }
}
