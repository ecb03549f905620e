/*
 * Stateless Dagger factory with a shared INSTANCE; each get() returns a new TickerFlowFactory.
 */
package app.sensing;

import dagger.internal.Factory;

public final class ConfigProvider implements Factory {

    @Override
    public final Object get() {
        return new TickerFlowFactory();
    }

    public abstract static class InstanceHolder {
        public static final ConfigProvider INSTANCE = new ConfigProvider();
    }
}
