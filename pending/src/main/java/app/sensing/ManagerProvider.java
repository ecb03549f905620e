package app.sensing;

public final class ManagerProvider implements ya.c_2 {

    public final nb.a_2 flowSourceProvider;

    public final nb.a_2 sensorEventMapperProvider;

    public final nb.a_2 timeSourceProvider;

    /**
     * Same wiring as ControllerProvider, but get() builds a SensorEventCollector. The mapper
     * always comes from SensorEventMapperProvider.Holder.instance.
     */
    public ManagerProvider(nb.a_2 flowSourceProvider, nb.a_2 timeSourceProvider) {
        SensorEventMapperProvider mapperProvider = SensorEventMapperProvider.Holder.instance;

        this.flowSourceProvider = flowSourceProvider;
        this.sensorEventMapperProvider = mapperProvider;
        this.timeSourceProvider = timeSourceProvider;
    }

    @Override
    public final Object get() {
        return new SensorEventCollector((FlowSource4) this.flowSourceProvider.get(), (SensorEventMapper2) this.sensorEventMapperProvider.get(), (TimeSource) this.timeSourceProvider.get());
    }
}
