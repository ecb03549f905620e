/*
 * Stateless Dagger factory shared through InstanceHolder.INSTANCE; each get() returns a new
 * FilterEngineLogBridge.
 */
package app.sensing;

import dagger.internal.Factory;

public final class TypeAdapterProvider implements Factory {

    @Override
    public final Object get() {
        return new FilterEngineLogBridge();
    }

    public abstract static class InstanceHolder {
        public static final TypeAdapterProvider INSTANCE = new TypeAdapterProvider();
    }
}
