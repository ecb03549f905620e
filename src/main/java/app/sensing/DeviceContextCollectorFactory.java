package app.sensing;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.sensing.SdkVersions;

/**
 * Field names do not describe their types. For example, clockProvider supplies SdkVersions and
 * storeProvider supplies CollectorProvider.
 */
public final class DeviceContextCollectorFactory implements Factory<DeviceContextCollector> {
    public final Provider<NamedSource2> stateProvider;
    public final Provider<BatteryChecker> configProvider;
    public final Provider<PermissionVersionSource> sensorProvider;
    public final Provider<CountSource> radioProvider;
    public final Provider<LocationPermissionSource> batchProvider;
    public final Provider<SdkVersions> clockProvider;
    public final Provider<CollectorProvider> storeProvider;

    /**
     * Seven dependencies, kept in the same positional order as the DeviceContextCollector
     * constructor.
     */
    public DeviceContextCollectorFactory(Provider<NamedSource2> stateProvider, Provider<BatteryChecker> configProvider, Provider<PermissionVersionSource> sensorProvider, Provider<CountSource> radioProvider, Provider<LocationPermissionSource> batchProvider, Provider<SdkVersions> clockProvider, Provider<CollectorProvider> storeProvider) {
        this.stateProvider = stateProvider;
        this.configProvider = configProvider;
        this.sensorProvider = sensorProvider;
        this.radioProvider = radioProvider;
        this.batchProvider = batchProvider;
        this.clockProvider = clockProvider;
        this.storeProvider = storeProvider;
    }

    @Override // javax.inject.Provider
    public final DeviceContextCollector get() {
        NamedSource2 stateProvider = this.stateProvider.get();
        BatteryChecker configProvider = this.configProvider.get();
        PermissionVersionSource sensorProvider = this.sensorProvider.get();
        CountSource radioProvider = this.radioProvider.get();
        LocationPermissionSource batchProvider = this.batchProvider.get();
        SdkVersions clockProvider = this.clockProvider.get();
        CollectorProvider storeProvider = this.storeProvider.get();
        return new DeviceContextCollector(stateProvider, configProvider, sensorProvider, radioProvider, batchProvider, clockProvider, storeProvider);
    }
}
