package app.sensing;

/**
 * Assembles a PlaybackSensorHub. Eight providers come from the caller; the ticker factory and tick
 * source are fixed.
 */
public final class EngineProvider4 implements ya.c_2 {

    public final nb.a_2 sensorFlowSourceProvider;
    public final nb.a_2 eventFlowHolderProvider;
    public final nb.a_2 flowEmitterProvider;
    public final nb.a_2 eventStreamProvider;
    public final nb.a_2 gyroscopeFlowSourceProvider;
    public final nb.a_2 eventFlowSourceProvider;
    public final nb.a_2 displayEventChannelProvider;
    public final nb.a_2 channelFlowSourceProvider;
    public final nb.a_2 tickerFlowFactoryProvider;
    public final nb.a_2 tickSourceProvider;

    public EngineProvider4(nb.a_2 sensorFlowSourceProvider, nb.a_2 eventFlowHolderProvider, nb.a_2 flowEmitterProvider, nb.a_2 eventStreamProvider, nb.a_2 gyroscopeFlowSourceProvider, nb.a_2 eventFlowSourceProvider, nb.a_2 displayEventChannelProvider, nb.a_2 channelFlowSourceProvider) {
        // tickerFlowFactoryProvider is always ConfigProvider.ConfigHolder.INSTANCE and
        // tickSourceProvider is always TickSourceProvider.Holder.instance. Callers cannot override
        // either.
        ConfigProvider configProvider = ConfigProvider.ConfigHolder.INSTANCE;
        TickSourceProvider tickSourceInstance = TickSourceProvider.Holder.instance;
        this.sensorFlowSourceProvider = sensorFlowSourceProvider;
        this.eventFlowHolderProvider = eventFlowHolderProvider;
        this.flowEmitterProvider = flowEmitterProvider;
        this.eventStreamProvider = eventStreamProvider;
        this.gyroscopeFlowSourceProvider = gyroscopeFlowSourceProvider;
        this.eventFlowSourceProvider = eventFlowSourceProvider;
        this.displayEventChannelProvider = displayEventChannelProvider;
        this.channelFlowSourceProvider = channelFlowSourceProvider;
        this.tickerFlowFactoryProvider = configProvider;
        this.tickSourceProvider = tickSourceInstance;
    }

    @Override
    public final Object get() {
        // Casts follow PlaybackSensorHub's parameter order. A mismatched provider shows up as
        // ClassCastException only when get() runs.
        return new PlaybackSensorHub((SensorFlowSource) this.sensorFlowSourceProvider.get(), (EventFlowHolder) this.eventFlowHolderProvider.get(), (FlowEmitter) this.flowEmitterProvider.get(), (EventStream2) this.eventStreamProvider.get(), (GyroscopeFlowSource) this.gyroscopeFlowSourceProvider.get(), (EventFlowSource) this.eventFlowSourceProvider.get(), (DisplayEventChannel) this.displayEventChannelProvider.get(), (ChannelFlowSource2) this.channelFlowSourceProvider.get(), (TickerFlowFactory) this.tickerFlowFactoryProvider.get(), (TickSource) this.tickSourceProvider.get());
    }
}
