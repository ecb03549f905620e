/*
 * Returns a new MapStateStore on every get(). A single shared factory instance is kept in
 * InstanceHolder.
 */
package app.sensing;

import dagger.internal.Factory;

public final class ServiceFactory3 implements Factory {
    @Override
    public final Object get() {
        return new MapStateStore();
    }

    public abstract static class InstanceHolder {
        public static final ServiceFactory3 INSTANCE = new ServiceFactory3();
    }

}
