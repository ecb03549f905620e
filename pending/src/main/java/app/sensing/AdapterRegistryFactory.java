/*
 * Supplies a new AdapterRegistry on every get() through one shared factory.
 */
package app.sensing;

import dagger.internal.Factory;

public final class AdapterRegistryFactory implements Factory {
    @Override
    public final Object get() {
        return new AdapterRegistry();
    }

    public abstract static class Holder {

        /**
         * Created when Holder is first accessed.
         */
        public static final AdapterRegistryFactory INSTANCE = new AdapterRegistryFactory();
    }
}
