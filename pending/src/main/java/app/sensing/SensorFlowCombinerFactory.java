package app.sensing;

public final class SensorFlowCombinerFactory implements di.Factory {
    public final inject.Provider capabilityProvider;
    public final inject.Provider p1Provider;
    public final inject.Provider p2Provider;
    public final inject.Provider p3Provider;

    public SensorFlowCombinerFactory(inject.Provider provider, inject.Provider provider2, inject.Provider provider3, inject.Provider provider4) {
        this.capabilityProvider = provider;
        this.p1Provider = provider2;
        this.p2Provider = provider3;
        this.p3Provider = provider4;
    }

    @Override
    public final Object get() {
        // All four dependencies are resolved on every get(); the cast order must match the
        // SensorFlowCombiner constructor, or get() throws ClassCastException.
        return new SensorFlowCombiner((SensorFlowSource2) this.capabilityProvider.get(), (VersionProvider2) this.p1Provider.get(), (IntCounter) this.p2Provider.get(), (FlowProvider) this.p3Provider.get());
    }
}
