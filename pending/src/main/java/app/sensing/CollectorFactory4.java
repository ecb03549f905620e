package app.sensing;

import android.location.LocationManager;

/**
 * Creates a new DeviceContextProvider2 on each get() from eleven providers.
 */
public final class CollectorFactory4 implements ya.c_2 {
    public final nb.a_2 buildVersionProvider;
    public final nb.a_2 connectionConstraintsProvider;
    public final nb.a_2 connectionConstraintsProvider2;
    public final nb.a_2 devicePropertiesProvider;
    public final nb.a_2 gateProvider;
    public final nb.a_2 gatingCollectorProvider;
    public final nb.a_2 installationSettingsProvider;
    public final nb.a_2 internetConnectivityProvider;
    public final nb.a_2 locationSystemProvider;
    public final nb.a_2 locationTrackerProvider;
    public final nb.a_2 systemClockProvider;

    /**
     * Parameter order differs from field declaration order. Most parameters share one provider
     * type, so swapping two compiles and fails only as a ClassCastException in get().
     */
    public CollectorFactory4(nb.a_2 systemClockProvider, nb.a_2 internetConnectivityProvider, LocationManagerProvider locationSystemProvider, nb.a_2 connectionConstraintsProvider2, nb.a_2 gatingCollectorProvider, nb.a_2 buildVersionProvider, nb.a_2 devicePropertiesProvider, nb.a_2 installationSettingsProvider, nb.a_2 locationTrackerProvider, nb.a_2 gateProvider, nb.a_2 connectionConstraintsProvider) {
        this.systemClockProvider = systemClockProvider;
        this.internetConnectivityProvider = internetConnectivityProvider;
        this.locationSystemProvider = locationSystemProvider;
        this.connectionConstraintsProvider2 = connectionConstraintsProvider2;
        this.gatingCollectorProvider = gatingCollectorProvider;
        this.buildVersionProvider = buildVersionProvider;
        this.devicePropertiesProvider = devicePropertiesProvider;
        this.installationSettingsProvider = installationSettingsProvider;
        this.locationTrackerProvider = locationTrackerProvider;
        this.gateProvider = gateProvider;
        this.connectionConstraintsProvider = connectionConstraintsProvider;
    }

    @Override
    public final Object get() {
        TimeSource systemClockProvider = (TimeSource) this.systemClockProvider.get();
        StringFilter internetConnectivityProvider = (StringFilter) this.internetConnectivityProvider.get();
        LocationManager locationSystemProvider = (LocationManager) this.locationSystemProvider.get();
        // Several field names do not match what they yield. connectionConstraintsProvider2 yields
        // a ConfigProvider3, gatingCollectorProvider a BuildMaster, gateProvider a Reading, and
        // buildVersionProvider an AvailabilityCheck. Go by the casts.
        ConfigProvider3 connectionConstraintsProvider2 = (ConfigProvider3) this.connectionConstraintsProvider2.get();
        BuildMaster gatingCollectorProvider = (BuildMaster) this.gatingCollectorProvider.get();
        AvailabilityCheck buildVersionProvider = (AvailabilityCheck) this.buildVersionProvider.get();
        PhoneFeaturesProvider devicePropertiesProvider = (PhoneFeaturesProvider) this.devicePropertiesProvider.get();
        DeviceInfoSource installationSettingsProvider = (DeviceInfoSource) this.installationSettingsProvider.get();
        KeyValueSource locationTrackerProvider = (KeyValueSource) this.locationTrackerProvider.get();
        Reading gateProvider = (Reading) this.gateProvider.get();
        Availability connectionConstraintsProvider = (Availability) this.connectionConstraintsProvider.get();
        // Arguments are passed in this factory's constructor order.
        return new DeviceContextProvider2(systemClockProvider, internetConnectivityProvider, locationSystemProvider, connectionConstraintsProvider2, gatingCollectorProvider, buildVersionProvider, devicePropertiesProvider, installationSettingsProvider, locationTrackerProvider, gateProvider, connectionConstraintsProvider);
    }
}
