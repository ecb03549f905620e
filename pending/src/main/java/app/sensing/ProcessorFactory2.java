/*
 * Builds a SensorFlowProcessor on each get(). The caller supplies two of the three providers. The
 * middle one is fixed to the shared SensorDataProvider2 instance, so the event mapper cannot be
 * swapped through this constructor.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ProcessorFactory2 implements Factory {
    public final Provider firstDependency;
    public final Provider secondDependency;
    public final Provider thirdDependency;

    public ProcessorFactory2(Provider firstDependency, Provider thirdDependency) {
        // This shared holder instance is stored as the provider for the SensorEventMapper2
        // argument.
        SensorDataProvider2 shared = SensorDataProvider2.SensorHolder.INSTANCE;
        this.firstDependency = firstDependency;
        this.secondDependency = shared;
        this.thirdDependency = thirdDependency;
    }

    @Override
    public final Object get() {
        FlowSource4 firstArgument = (FlowSource4) firstDependency.get();
        SensorEventMapper2 secondArgument = (SensorEventMapper2) secondDependency.get();
        TimeSource thirdArgument = (TimeSource) thirdDependency.get();
        // Arguments are passed as flow source, then mapper, then time source.
        return new SensorFlowProcessor(firstArgument, secondArgument, thirdArgument);
    }
}
