/*
 * Creates a SensorFlowCombiner on each get() call from four providers, resolved in constructor
 * order and cast to the sensor flow source, the version provider, the counter and the flow
 * provider.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class SensorFlowCombinerFactory implements Factory {
    public final Provider capabilityProvider;
    public final Provider p1Provider;
    public final Provider p2Provider;
    public final Provider p3Provider;

    public SensorFlowCombinerFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        this.capabilityProvider = provider;
        this.p1Provider = provider2;
        this.p2Provider = provider3;
        this.p3Provider = provider4;
    }

    @Override
    public final Object get() {
        // Nothing is cached, so each call resolves all four providers again and returns a distinct
        // combiner.
        return new SensorFlowCombiner((SensorFlowSource2) this.capabilityProvider.get(), (VersionProvider2) this.p1Provider.get(), (IntCounter) this.p2Provider.get(), (FlowProvider) this.p3Provider.get());
    }
}
