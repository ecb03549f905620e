/*
 * Stateless Dagger factory that returns a new FilterEngineProvider2 per get(); InstanceHolder
 * keeps one shared factory instance.
 */
package app.sensing;

import dagger.internal.Factory;

public final class FilterEngineProvider2Factory implements Factory {

    @Override
    public final Object get() {
        return new FilterEngineProvider2();
    }

    public abstract static class InstanceHolder {
        public static final FilterEngineProvider2Factory INSTANCE = new FilterEngineProvider2Factory();
    }
}
