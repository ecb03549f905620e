/*
 * Dagger factory with no dependencies; each get returns a new UuidGenerator.
 */
package app.sensing;

import dagger.internal.Factory;

public final class UuidGeneratorProvider implements Factory {

    /**
     * Single shared factory, created on first use of this holder.
     */
    public static abstract class InstanceHolder {
        public static final UuidGeneratorProvider instance = new UuidGeneratorProvider();
    }

    @Override
    public final Object get() {
        return new UuidGenerator();
    }
}
