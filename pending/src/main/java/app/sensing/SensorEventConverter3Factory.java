package app.sensing;

/**
 * The mapper is fixed to the shared SensorEventMapper2Factory instance; only repository and clock
 * are injected.
 */
public final class SensorEventConverter3Factory implements ya.c_2 {
    public final nb.a_2 repository;
    public final nb.a_2 policy;
    public final nb.a_2 clock;

    public SensorEventConverter3Factory(nb.a_2 repository,
            nb.a_2 clock) {
        SensorEventMapper2Factory policy = SensorEventMapper2Factory.InstanceHolder.instance;
        this.repository = repository;
        this.policy = policy;
        this.clock = clock;
    }

    @Override
    public final Object get() {
        // A new converter is built on every call.
        return new SensorEventConverter3((FlowSource4) repository.get(), (SensorEventMapper2) policy.get(),
                (TimeSource) clock.get());
    }
}
