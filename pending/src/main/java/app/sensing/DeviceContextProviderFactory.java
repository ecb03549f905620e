/*
 * Supplies DeviceContextProvider instances for Dagger. The constructor only stores six providers.
 * Each get() call asks every provider for one value, casts each value to the type
 * DeviceContextProvider's constructor takes, and passes them on in a fixed order. Nothing is
 * fetched while the factory is built, so a provider's own failures or wrong types only surface
 * inside get().
 */
package app.sensing;

import android.content.SharedPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DeviceContextProviderFactory implements Factory {
    public final Provider getLastLocationProvider;
    public final Provider timestampProvider;
    public final Provider appInfoProvider;
    public final Provider deviceSettingsProviderProvider;
    public final Provider networkTypeProvider;
    public final Provider sensorConfigProvider;

    /**
     * No argument is checked for null here; a null provider goes unnoticed until get()
     * dereferences it and throws NullPointerException.
     */
    public DeviceContextProviderFactory(Provider getLastLocationProvider,
                                        Provider timestampProvider,
                                        Provider appInfoProvider,
                                        SharedPreferencesProvider deviceSettingsProviderProvider,
                                        Provider networkTypeProvider,
                                        Provider sensorConfigProvider) {
        this.getLastLocationProvider = getLastLocationProvider;
        this.timestampProvider = timestampProvider;
        this.appInfoProvider = appInfoProvider;
        this.deviceSettingsProviderProvider = deviceSettingsProviderProvider;
        this.networkTypeProvider = networkTypeProvider;
        this.sensorConfigProvider = sensorConfigProvider;
    }

    @Override
    public final Object get() {
        // The providers are raw, so each cast is checked only at run time; a provider yielding any
        // other type makes get() throw ClassCastException before anything is built.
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
