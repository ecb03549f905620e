/*
 * Builds a SensorContextAggregator on each get() by resolving ten stored providers and casting
 * each result to the type the aggregator's constructor takes at that position. The factory holds
 * no other state and caches nothing, so each call yields a new aggregator built from whatever the
 * providers supply at that moment.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class SensorContextAggregatorFactory implements Factory {
    public final Provider p0Provider;
    public final Provider p1Provider;
    public final Provider p2Provider;
    public final Provider p3Provider;
    public final Provider p4Provider;
    public final Provider p5Provider;
    public final Provider p6Provider;
    public final Provider p7Provider;
    public final Provider p8Provider;
    /**
     * There is no p9 field; the tenth constructor argument lands here and feeds the aggregator's
     * last parameter, cast to FlowSource5.
     */
    public final Provider p10Provider;

    /**
     * Parameters map in order onto p0 through p8 and then p10.
     */
    public SensorContextAggregatorFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9, Provider provider10) {
        // All ten fields are final, so this constructor is the only place they are set.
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
