/*
 * The factory itself is a holder singleton, yet get builds a fresh MetricsFlushLogger on every
 * call.
 */
package app.sensing;

import dagger.internal.Factory;

public final class MetricsFlushLoggerProvider implements Factory {

    public static abstract class SingletonHolder {
        public static final MetricsFlushLoggerProvider instance = new MetricsFlushLoggerProvider();
    }

    @Override
    public final Object get() {
        return new MetricsFlushLogger();
    }
}
