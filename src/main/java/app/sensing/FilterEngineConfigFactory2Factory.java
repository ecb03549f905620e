/*
 * Stateless Dagger factory that returns a new FilterEngineConfigFactory2 per get(); InstanceHolder
 * keeps one shared factory instance.
 */
package app.sensing;

import dagger.internal.Factory;

public final class FilterEngineConfigFactory2Factory implements Factory {

    @Override
    public final Object get() {
        return new FilterEngineConfigFactory2();
    }

    public abstract static class InstanceHolder {
        public static final FilterEngineConfigFactory2Factory INSTANCE = new FilterEngineConfigFactory2Factory();
    }
}
