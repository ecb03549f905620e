/*
 * Dagger factory building a new SensorStateHolder2 on each get() from a SensorChecker and an
 * InternalEngineConfiguration, in that argument order.
 */
package app.sensing;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChannelFactory3 implements Factory {
    public final Provider permissionStatusProvider;
    public final Provider configurationProvider;

    public ChannelFactory3(Provider provider, Provider provider2) {
        this.permissionStatusProvider = provider;
        this.configurationProvider = provider2;
    }

    @Override
    public final Object get() {
        // Both values are fetched again on every get(), so how long they live is decided by the
        // providers, not here.
        SensorChecker permissionStatus = (SensorChecker) this.permissionStatusProvider.get();
        InternalEngineConfiguration configuration = (InternalEngineConfiguration) this.configurationProvider.get();
        return new SensorStateHolder2(permissionStatus, configuration);
    }
}
