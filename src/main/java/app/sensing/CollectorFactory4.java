/*
 * Dagger factory that builds a DeviceContextProvider2 from eleven injected providers. The
 * constructor only stores them. Each get call resolves all eleven, casts each to the type
 * DeviceContextProvider2 expects and passes them in that constructor's parameter order, returning
 * a new instance every time. Several provider names do not match the types they deliver, so wiring
 * should follow the casts in get.
 */
package app.sensing;

import android.location.LocationManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CollectorFactory4 implements Factory {
    public final Provider buildVersionProvider;
    public final Provider connectionConstraintsProvider;
    public final Provider connectionConstraintsProvider2;
    public final Provider devicePropertiesProvider;
    public final Provider gateProvider;
    public final Provider gatingCollectorProvider;
    public final Provider installationSettingsProvider;
    public final Provider internetConnectivityProvider;
    public final Provider locationSystemProvider;
    public final Provider locationTrackerProvider;
    public final Provider systemClockProvider;

    /**
     * Only locationSystemProvider has a narrower type, LocationManagerProvider; the rest are plain
     * Provider. The parameter order, not the field order, matches the DeviceContextProvider2
     * arguments.
     */
    public CollectorFactory4(Provider systemClockProvider, Provider internetConnectivityProvider, LocationManagerProvider locationSystemProvider, Provider connectionConstraintsProvider2, Provider gatingCollectorProvider, Provider buildVersionProvider, Provider devicePropertiesProvider, Provider installationSettingsProvider, Provider locationTrackerProvider, Provider gateProvider, Provider connectionConstraintsProvider) {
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
        // Resolution follows the argument list. A provider that yields the wrong type throws
        // ClassCastException at its cast, before DeviceContextProvider2 is built.
        TimeSource systemClockProvider = (TimeSource) this.systemClockProvider.get();
        // internetConnectivityProvider delivers a StringFilter, gatingCollectorProvider a
        // BuildMaster, and buildVersionProvider an AvailabilityCheck.
        StringFilter internetConnectivityProvider = (StringFilter) this.internetConnectivityProvider.get();
        LocationManager locationSystemProvider = (LocationManager) this.locationSystemProvider.get();
        ConfigProvider3 connectionConstraintsProvider2 = (ConfigProvider3) this.connectionConstraintsProvider2.get();
        BuildMaster gatingCollectorProvider = (BuildMaster) this.gatingCollectorProvider.get();
        AvailabilityCheck buildVersionProvider = (AvailabilityCheck) this.buildVersionProvider.get();
        PhoneFeaturesProvider devicePropertiesProvider = (PhoneFeaturesProvider) this.devicePropertiesProvider.get();
        // installationSettingsProvider yields a DeviceInfoSource, locationTrackerProvider a
        // KeyValueSource, gateProvider a Reading and connectionConstraintsProvider an
        // Availability, while connectionConstraintsProvider2 yields a ConfigProvider3.
        DeviceInfoSource installationSettingsProvider = (DeviceInfoSource) this.installationSettingsProvider.get();
        KeyValueSource locationTrackerProvider = (KeyValueSource) this.locationTrackerProvider.get();
        Reading gateProvider = (Reading) this.gateProvider.get();
        Availability connectionConstraintsProvider = (Availability) this.connectionConstraintsProvider.get();
        return new DeviceContextProvider2(systemClockProvider, internetConnectivityProvider, locationSystemProvider, connectionConstraintsProvider2, gatingCollectorProvider, buildVersionProvider, devicePropertiesProvider, installationSettingsProvider, locationTrackerProvider, gateProvider, connectionConstraintsProvider);
    }
}
