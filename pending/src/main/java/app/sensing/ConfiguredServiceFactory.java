/*
 * Creates a ConfiguredService around the core.ProviderWrapper that a ProviderWrapperSource
 * supplies, and fetches that wrapper again on every get() call.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConfiguredServiceFactory implements Factory {
    public final Provider factoryProvider;

    public ConfiguredServiceFactory(ProviderWrapperSource source) {
        this.factoryProvider = source;
    }

    @Override
    public final Object get() {
        return new ConfiguredService((core.ProviderWrapper) this.factoryProvider.get());
    }
}
