/*
 * Dagger factory, kept as one shared instance, whose get() returns a new NoOpVersionSource that
 * always reports version -1.
 */
package app.sensing;

import dagger.internal.Factory;

public final class ConfigProvider2 implements Factory {

    public static abstract class Holder {
        public static final ConfigProvider2 instance = new ConfigProvider2();
    }

    @Override
    public final Object get() {
        return new NoOpVersionSource();
    }
}
