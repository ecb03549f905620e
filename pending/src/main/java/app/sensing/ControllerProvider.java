package app.sensing;

public final class ControllerProvider implements ya.c_2 {

    public final nb.a_2 flowSourceProvider;
    public final nb.a_2 sensorEventMapperProvider;
    public final nb.a_2 timeSourceProvider;

    /**
     * Only the flow and time providers are injected. The mapper is always
     * SensorEventMapperProvider.Holder.instance, whatever the caller wires.
     */
    public ControllerProvider(nb.a_2 flowSourceProvider, nb.a_2 timeSourceProvider) {
        SensorEventMapperProvider mapperProvider = SensorEventMapperProvider.Holder.instance;
        this.flowSourceProvider = flowSourceProvider;
        this.sensorEventMapperProvider = mapperProvider;
        this.timeSourceProvider = timeSourceProvider;
    }

    @Override
    public final Object get() {
        // A new SensorEventConverter is built on every call.
        return new SensorEventConverter((FlowSource4) this.flowSourceProvider.get(), (SensorEventMapper2) this.sensorEventMapperProvider.get(), (TimeSource) this.timeSourceProvider.get());
    }
}
