/*
 * Hands out a new EventBuffer on every get() through one factory instance that is created lazily.
 */
package app.sensing;

import dagger.internal.Factory;

public final class EventBufferFactory implements Factory {
    @Override
    public final Object get() {
        return new EventBuffer();
    }

    public abstract static class Holder {

        public static final EventBufferFactory INSTANCE = new EventBufferFactory();
    }
}
