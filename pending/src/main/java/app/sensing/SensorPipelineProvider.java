package app.sensing;

/**
 * Builds a TrackingStateFactory from fourteen providers. Twelve come from the caller and two are
 * fixed.
 */
public final class SensorPipelineProvider implements ya.c_2 {

    public final nb.a_2 sensorConfigHolderProvider;
    public final nb.a_2 sensorConfigHolder3Provider;
    public final nb.a_2 sensorCheckHolder2Provider;
    public final nb.a_2 sensorCheckHolderProvider;
    public final nb.a_2 sensorConfigHolder2Provider;
    public final nb.a_2 emptyHolder2Provider;
    public final nb.a_2 networkHolderProvider;
    public final nb.a_2 sensorConfigGateProvider;
    public final nb.a_2 ubiDrivingModeFactoryProvider;
    public final nb.a_2 drivingStateMachineProvider;
    public final nb.a_2 uploadHolderProvider;
    public final nb.a_2 tickHolderProvider;
    public final nb.a_2 warmupConfigBuilderProvider;
    public final nb.a_2 deviceHolderProvider;

    public SensorPipelineProvider(nb.a_2 sensorConfigHolderProvider, nb.a_2 sensorConfigHolder3Provider, nb.a_2 sensorCheckHolder2Provider, nb.a_2 sensorCheckHolderProvider, nb.a_2 sensorConfigHolder2Provider, nb.a_2 networkHolderProvider, nb.a_2 sensorConfigGateProvider, nb.a_2 ubiDrivingModeFactoryProvider, nb.a_2 drivingStateMachineProvider, nb.a_2 uploadHolderProvider, nb.a_2 tickHolderProvider, nb.a_2 warmupConfigBuilderProvider) {
        // EmptyHolder2 and DeviceHolder always come from these shared Holder instances, so a
        // caller cannot substitute them through this constructor.
        EmptyHolder2Provider emptyHolder2Instance = EmptyHolder2Provider.Holder.instance;
        DeviceHolderProvider deviceHolderInstance = DeviceHolderProvider.Holder.instance;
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
        // Values are fetched and cast in TrackingStateFactory's parameter order, and a new factory
        // is built on every call. A provider of the wrong type fails here with ClassCastException,
        // not at construction.
        return new TrackingStateFactory((SensorConfigHolder) this.sensorConfigHolderProvider.get(), (SensorConfigHolder3) this.sensorConfigHolder3Provider.get(), (SensorCheckHolder2) this.sensorCheckHolder2Provider.get(), (SensorCheckHolder) this.sensorCheckHolderProvider.get(), (SensorConfigHolder2) this.sensorConfigHolder2Provider.get(), (EmptyHolder2) this.emptyHolder2Provider.get(), (NetworkHolder) this.networkHolderProvider.get(), (SensorConfigGate) this.sensorConfigGateProvider.get(), (UbiDrivingModeFactory) this.ubiDrivingModeFactoryProvider.get(), (DrivingStateMachine) this.drivingStateMachineProvider.get(), (UploadHolder) this.uploadHolderProvider.get(), (TickHolder) this.tickHolderProvider.get(), (WarmupConfigBuilder) this.warmupConfigBuilderProvider.get(), (DeviceHolder) this.deviceHolderProvider.get());
    }
}
