package app.sensing;

/**
 * The provider is one shared instance, but each get() returns a new CollectorRegistry.
 */
public final class ApiClientProvider implements ya.c_2 {
    public static abstract class Holder {
        public static final ApiClientProvider instance = new ApiClientProvider();
    }

    @Override
    public final Object get() {
        return new CollectorRegistry();
    }
}
