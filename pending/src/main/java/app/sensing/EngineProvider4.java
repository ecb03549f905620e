/*
 * A Dagger factory that keeps ten providers and only resolves them inside get(), building a new
 * PlaybackSensorHub from the results on every call. No hub is cached between calls, so each get()
 * asks every provider again; whether any dependency is shared depends on what those providers
 * return. The field order matches the hub's constructor arguments.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Assembles a PlaybackSensorHub. Eight providers come from the caller; the ticker factory and tick
 * source are fixed.
 */
public final class EngineProvider4 implements Factory {

    /**
     * Each field is public and final, set once by the constructor and only read by get().
     */
    public final Provider sensorFlowSourceProvider;
    public final Provider eventFlowHolderProvider;
    public final Provider flowEmitterProvider;
    public final Provider eventStreamProvider;
    public final Provider gyroscopeFlowSourceProvider;
    public final Provider eventFlowSourceProvider;
    public final Provider displayEventChannelProvider;
    public final Provider channelFlowSourceProvider;
    /**
     * Holds ConfigProvider.ConfigHolder.INSTANCE as a plain Provider; get() casts what it returns
     * to TickerFlowFactory.
     */
    public final Provider tickerFlowFactoryProvider;
    /**
     * Holds TickSourceProvider.Holder.instance; get() casts what it returns to TickSource.
     */
    public final Provider tickSourceProvider;

    /**
     * No argument is checked for null, so a null provider only surfaces as a NullPointerException
     * when get() calls it.
     */
    public EngineProvider4(Provider sensorFlowSourceProvider, Provider eventFlowHolderProvider, Provider flowEmitterProvider, Provider eventStreamProvider, Provider gyroscopeFlowSourceProvider, Provider eventFlowSourceProvider, Provider displayEventChannelProvider, Provider channelFlowSourceProvider) {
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

    /**
     * Java evaluates arguments left to right, so the providers are resolved in field order, from
     * sensorFlowSourceProvider to tickSourceProvider, before the hub is constructed.
     */
    @Override
    public final Object get() {
        // Casts follow PlaybackSensorHub's parameter order. A mismatched provider shows up as
        // ClassCastException only when get() runs.
        return new PlaybackSensorHub((SensorFlowSource) this.sensorFlowSourceProvider.get(), (EventFlowHolder) this.eventFlowHolderProvider.get(), (FlowEmitter) this.flowEmitterProvider.get(), (EventStream2) this.eventStreamProvider.get(), (GyroscopeFlowSource) this.gyroscopeFlowSourceProvider.get(), (EventFlowSource) this.eventFlowSourceProvider.get(), (DisplayEventChannel) this.displayEventChannelProvider.get(), (ChannelFlowSource2) this.channelFlowSourceProvider.get(), (TickerFlowFactory) this.tickerFlowFactoryProvider.get(), (TickSource) this.tickSourceProvider.get());
    }
}
