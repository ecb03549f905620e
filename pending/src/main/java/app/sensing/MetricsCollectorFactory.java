/*
 * Hands out a new MetricsCollector on every get() through one factory instance that Holder creates
 * lazily.
 */
package app.sensing;

import dagger.internal.Factory;

public final class MetricsCollectorFactory implements Factory {
    @Override
    public final Object get() {
        return new MetricsCollector();
    }

    public abstract static class Holder {

        public static final MetricsCollectorFactory INSTANCE = new MetricsCollectorFactory();
    }
}
