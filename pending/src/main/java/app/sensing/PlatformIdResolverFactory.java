/*
 * Builds a new PlatformIdResolver on every get() from its one stored provider.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class PlatformIdResolverFactory implements Factory {
    /**
     * The factory caches nothing; any reuse comes from what this provider returns.
     */
    public final Provider p0Provider;

    public PlatformIdResolverFactory(Provider provider) {
        this.p0Provider = provider;
    }

    @Override
    public final Object get() {
        // The IntentSource is resolved on every get() call.
        return new PlatformIdResolver((IntentSource) this.p0Provider.get());
    }
}
