/*
 * Dagger factory with no dependencies that builds a new ActivityRecognitionResultMapper on each
 * get(), plus a holder with one shared factory.
 */
package app.sensing;

import dagger.internal.Factory;

public final class SessionStreamProvider implements Factory {
    @Override
    public final Object get() {
        return new ActivityRecognitionResultMapper();
    }

    public abstract static class StreamHolder {
        public static final SessionStreamProvider instance = new SessionStreamProvider();
    }
}
