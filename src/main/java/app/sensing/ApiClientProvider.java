/*
 * Dagger factory, kept as one shared instance in Holder, whose get() builds a new
 * CollectorRegistry on each call.
 */
package app.sensing;

import dagger.internal.Factory;

public final class ApiClientProvider implements Factory {
    public static abstract class Holder {
        public static final ApiClientProvider instance = new ApiClientProvider();
    }

    @Override
    public final Object get() {
        return new CollectorRegistry();
    }
}
