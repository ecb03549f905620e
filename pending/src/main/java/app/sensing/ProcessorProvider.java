/*
 * Dagger factory that builds a WifiLocationProcessor from two injected providers, one giving a
 * WifiStatus and one a LocationSource.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ProcessorProvider implements Factory {
    public final Provider wifiStatusProvider;
    public final Provider locationSourceProvider;

    public ProcessorProvider(Provider wifiStatusProvider, Provider locationSourceProvider) {
        this.wifiStatusProvider = wifiStatusProvider;
        this.locationSourceProvider = locationSourceProvider;
    }

    @Override
    public final Object get() {
        // Each call asks both providers again and returns a new processor, not a shared one.
        return new WifiLocationProcessor((WifiStatus) this.wifiStatusProvider.get(), (LocationSource) this.locationSourceProvider.get());
    }
}
