package app.sensing;

public final class SensorContextAggregatorFactory implements di.Factory {
    public final inject.Provider p0Provider;
    public final inject.Provider p1Provider;
    public final inject.Provider p2Provider;
    public final inject.Provider p3Provider;
    public final inject.Provider p4Provider;
    public final inject.Provider p5Provider;
    public final inject.Provider p6Provider;
    public final inject.Provider p7Provider;
    public final inject.Provider p8Provider;
    public final inject.Provider p10Provider;

    /**
     * Parameters map in order onto p0 through p8 and then p10.
     */
    public SensorContextAggregatorFactory(inject.Provider provider, inject.Provider provider2, inject.Provider provider3, inject.Provider provider4, inject.Provider provider5, inject.Provider provider6, inject.Provider provider7, inject.Provider provider8, inject.Provider provider9, inject.Provider provider10) {
        this.p0Provider = provider;
        this.p1Provider = provider2;
        this.p2Provider = provider3;
        this.p3Provider = provider4;
        this.p4Provider = provider5;
        this.p5Provider = provider6;
        this.p6Provider = provider7;
        this.p7Provider = provider8;
        this.p8Provider = provider9;
        this.p10Provider = provider10;
    }

    @Override
    public final Object get() {
        // Ten dependencies are resolved on every get(); a provider of the wrong type fails only at
        // runtime, as ClassCastException.
        return new SensorContextAggregator((FlowSource6) this.p0Provider.get(), (FlowSource4) this.p1Provider.get(), (LocationDao) this.p2Provider.get(), (ObservedLatestSource) this.p3Provider.get(), (GeofenceMonitor) this.p4Provider.get(), (ActivityFlowSource3) this.p5Provider.get(), (ObservableStateSource) this.p6Provider.get(), (BluetoothWrapper) this.p7Provider.get(), (FlowByIdSource) this.p8Provider.get(), (FlowSource5) this.p10Provider.get());
    }
}
