/*
 * Builds a new SensorKernel on every get() call from eight injected providers. The constructor
 * only stores the providers, so nothing is resolved until get(). Each call then pulls a value from
 * all eight providers in a fixed order, casts each to its slot's type and passes them in that
 * order to the SensorKernel constructor.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineScope;

public final class KernelFactory implements Factory {
    public final Provider dependency1;
    public final Provider dependency2;
    public final Provider dependency3;
    public final Provider dependency4;
    public final Provider dependency5;
    public final Provider dependency6;
    public final Provider dependency7;
    public final Provider dependency8;

    public KernelFactory(
        Provider dependency1,
        Provider dependency2,
        Provider dependency3,
        Provider dependency4,
        Provider dependency5,
        Provider dependency6,
        Provider dependency7,
        Provider dependency8
    ) {
        this.dependency1 = dependency1;
        this.dependency2 = dependency2;
        this.dependency3 = dependency3;
        this.dependency4 = dependency4;
        this.dependency5 = dependency5;
        this.dependency6 = dependency6;
        this.dependency7 = dependency7;
        this.dependency8 = dependency8;
    }

    @Override
    public final Object get() {
        // Each slot is cast to one fixed type, so a provider wired into the wrong position fails
        // with ClassCastException here when get() runs, not when the factory is constructed.
        ModeConfiguratorHandle argument = (ModeConfiguratorHandle) dependency1.get();
        EventMapper argument2 = (EventMapper) dependency2.get();
        CoroutineScope argument3 = (CoroutineScope) dependency3.get();
        RepositoryHolder2 argument4 = (RepositoryHolder2) dependency4.get();
        SensorRepository2 argument5 = (SensorRepository2) dependency5.get();
        FlowSource3 argument6 = (FlowSource3) dependency6.get();
        ActivityFlowSource2 argument7 = (ActivityFlowSource2) dependency7.get();
        FlowHolder argument8 = (FlowHolder) dependency8.get();
        // Arguments reach the SensorKernel constructor in provider order, dependency1 through
        // dependency8.
        return new SensorKernel(argument, argument2, argument3, argument4, argument5, argument6, argument7, argument8);
    }
}
