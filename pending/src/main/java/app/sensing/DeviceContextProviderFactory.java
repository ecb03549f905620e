package app.sensing;

import android.content.SharedPreferences;

public final class DeviceContextProviderFactory implements ya.c_2 {
    public final nb.a_2 getLastLocationProvider;
    public final nb.a_2 timestampProvider;
    public final nb.a_2 appInfoProvider;
    public final nb.a_2 deviceSettingsProviderProvider;
    public final nb.a_2 networkTypeProvider;
    public final nb.a_2 sensorConfigProvider;

    public DeviceContextProviderFactory(nb.a_2 getLastLocationProvider,
                                        nb.a_2 timestampProvider,
                                        nb.a_2 appInfoProvider,
                                        SharedPreferencesProvider deviceSettingsProviderProvider,
                                        nb.a_2 networkTypeProvider,
                                        nb.a_2 sensorConfigProvider) {
        this.getLastLocationProvider = getLastLocationProvider;
        this.timestampProvider = timestampProvider;
        this.appInfoProvider = appInfoProvider;
        this.deviceSettingsProviderProvider = deviceSettingsProviderProvider;
        this.networkTypeProvider = networkTypeProvider;
        this.sensorConfigProvider = sensorConfigProvider;
    }

    @Override
    public final Object get() {
        LocationSource getLastLocation = (LocationSource) getLastLocationProvider.get();
        TimeSource timestamp = (TimeSource) timestampProvider.get();
        // appInfoProvider must yield a FilterTimeProvider; the cast follows the type, not the
        // name.
        FilterTimeProvider appInfo = (FilterTimeProvider) appInfoProvider.get();
        // The constructor declares this provider as a SharedPreferencesProvider; it must yield
        // SharedPreferences.
        SharedPreferences preferences = (SharedPreferences) deviceSettingsProviderProvider.get();
        NamedSource networkType = (NamedSource) networkTypeProvider.get();
        ConfigTupleSource sensorConfig = (ConfigTupleSource) sensorConfigProvider.get();
        // Arguments go in this order: location source, time source, FilterTimeProvider,
        // preferences, network type, sensor config.
        return new DeviceContextProvider(getLastLocation, timestamp, appInfo, preferences, networkType, sensorConfig);
    }
}
