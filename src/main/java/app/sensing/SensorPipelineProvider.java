/*
 * Dagger factory that assembles a new TrackingStateFactory from fourteen providers: twelve come
 * through the constructor and two are fixed inside it. Each get() resolves every provider once, in
 * field declaration order, and casts each value to the matching constructor parameter type, so a
 * binding of the wrong type throws ClassCastException at that call.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

public final class SensorPipelineProvider implements Factory {

    public final Provider sensorConfigHolderProvider;
    public final Provider sensorConfigHolder3Provider;
    public final Provider sensorCheckHolder2Provider;
    public final Provider sensorCheckHolderProvider;
    public final Provider sensorConfigHolder2Provider;
    public final Provider emptyHolder2Provider;
    public final Provider networkHolderProvider;
    public final Provider sensorConfigGateProvider;
    public final Provider ubiDrivingModeFactoryProvider;
    public final Provider drivingStateMachineProvider;
    public final Provider uploadHolderProvider;
    public final Provider tickHolderProvider;
    public final Provider warmupConfigBuilderProvider;
    public final Provider deviceHolderProvider;

    /**
     * The twelve parameters skip the two fixed providers, so parameter order differs from field
     * order. emptyHolder2 sits between sensorConfigHolder2 and networkHolder only among the
     * fields.
     */
    public SensorPipelineProvider(Provider sensorConfigHolderProvider, Provider sensorConfigHolder3Provider, Provider sensorCheckHolder2Provider, Provider sensorCheckHolderProvider, Provider sensorConfigHolder2Provider, Provider networkHolderProvider, Provider sensorConfigGateProvider, Provider ubiDrivingModeFactoryProvider, Provider drivingStateMachineProvider, Provider uploadHolderProvider, Provider tickHolderProvider, Provider warmupConfigBuilderProvider) {
        // emptyHolder2Provider is always EmptyHolderProvider's shared instance and cannot be
        // replaced through the constructor.
        EmptyHolderProvider emptyHolder2Instance = EmptyHolderProvider.InstanceHolder.instance;
        // InstanceFactory wraps the EmptyHolder3 singleton, so deviceHolderProvider returns that
        // same object on every get().
        Factory deviceHolderInstance = InstanceFactory.create(EmptyHolder3.INSTANCE);
        this.sensorConfigHolderProvider = sensorConfigHolderProvider;
        this.sensorConfigHolder3Provider = sensorConfigHolder3Provider;
        this.sensorCheckHolder2Provider = sensorCheckHolder2Provider;
        this.sensorCheckHolderProvider = sensorCheckHolderProvider;
        this.sensorConfigHolder2Provider = sensorConfigHolder2Provider;
        this.emptyHolder2Provider = emptyHolder2Instance;
        this.networkHolderProvider = networkHolderProvider;
        this.sensorConfigGateProvider = sensorConfigGateProvider;
        this.ubiDrivingModeFactoryProvider = ubiDrivingModeFactoryProvider;
        this.drivingStateMachineProvider = drivingStateMachineProvider;
        this.uploadHolderProvider = uploadHolderProvider;
        this.tickHolderProvider = tickHolderProvider;
        this.warmupConfigBuilderProvider = warmupConfigBuilderProvider;
        this.deviceHolderProvider = deviceHolderInstance;
    }

    @Override
    public final Object get() {
        // Pairings go by position, not by name. networkHolderProvider yields a PausedFactory,
        // uploadHolderProvider a UbiMovingFactory and tickHolderProvider a
        // UbiRequestingLocationFactory. Keep these pairings when reordering arguments.
        return new TrackingStateFactory((SensorConfigHolder) this.sensorConfigHolderProvider.get(), (SensorConfigHolder3) this.sensorConfigHolder3Provider.get(), (SensorCheckHolder2) this.sensorCheckHolder2Provider.get(), (SensorCheckHolder) this.sensorCheckHolderProvider.get(), (SensorConfigHolder2) this.sensorConfigHolder2Provider.get(), (EmptyHolder2) this.emptyHolder2Provider.get(), (PausedFactory) this.networkHolderProvider.get(), (SensorConfigGate) this.sensorConfigGateProvider.get(), (UbiDrivingModeFactory) this.ubiDrivingModeFactoryProvider.get(), (DrivingStateMachine) this.drivingStateMachineProvider.get(), (UbiMovingFactory) this.uploadHolderProvider.get(), (UbiRequestingLocationFactory) this.tickHolderProvider.get(), (WarmupConfigBuilder) this.warmupConfigBuilderProvider.get(), (EmptyHolder3) this.deviceHolderProvider.get());
    }
}
