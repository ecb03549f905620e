/*
 * Dagger factory that assembles a GeofencePlanter from eleven dependencies. Nine come from
 * providers passed to the constructor. The trigger evaluator factory and the clock are fixed to
 * shared singleton factories picked inside the constructor. Each get call resolves every provider
 * in turn, casts the results and passes them by position to a new GeofencePlanter, so no planter
 * is cached here.
 */
package app.sensing;

import android.content.Context;
import android.content.SharedPreferences;

import app.sensing.SdkConfiguration;
import com.google.android.gms.location.GeofencingClient;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppServicesFactory implements Factory {
    public final Provider apiClientProvider;
    public final Provider applicationContextProvider;
    public final Provider batchSignalProvider;
    public final Provider cachingLocationSourceProvider;
    public final Provider clientDeviceProvider;
    public final Provider clockProvider;
    public final Provider configLoaderProvider;
    public final Provider coroutineDispatchersProvider;
    public final Provider sharedPreferencesProvider;
    public final Provider telemetryTrackerProvider;
    public final Provider triggerEvaluatorFactoryProvider;

    /**
     * Parameter types differ from the field types: applicationContextProvider and
     * telemetryTrackerProvider arrive as Factory, and configLoaderProvider as
     * GeofencingClientProvider, yet all are stored as plain Provider. Callers cannot replace the
     * two singleton-backed providers through this constructor.
     */
    public AppServicesFactory(Factory applicationContextProvider, GeofencingClientProvider configLoaderProvider, Provider clientDeviceProvider, Provider cachingLocationSourceProvider, Provider batchSignalProvider, Provider coroutineDispatchersProvider, Provider sharedPreferencesProvider, Factory telemetryTrackerProvider, Provider apiClientProvider) {
        WakeupGeofenceConfigFactoryProvider triggerEvaluatorFactory = WakeupGeofenceConfigFactoryProvider.Instance.INSTANCE;
        EmptyStateFactory clock = EmptyStateFactory.InstanceHolder.INSTANCE;
        this.applicationContextProvider = applicationContextProvider;
        this.configLoaderProvider = configLoaderProvider;
        this.clientDeviceProvider = clientDeviceProvider;
        this.cachingLocationSourceProvider = cachingLocationSourceProvider;
        this.batchSignalProvider = batchSignalProvider;
        this.coroutineDispatchersProvider = coroutineDispatchersProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.triggerEvaluatorFactoryProvider = triggerEvaluatorFactory;
        this.telemetryTrackerProvider = telemetryTrackerProvider;
        this.clockProvider = clock;
        this.apiClientProvider = apiClientProvider;
    }

    @Override
    public final Object get() {
        // Providers are resolved in the GeofencePlanter argument order. A provider that yields an
        // object of another type fails here with ClassCastException, before the planter is built.
        Context contextProvider = (Context) this.applicationContextProvider.get();
        GeofencingClient internalGeofencingClientProvider = (GeofencingClient) this.configLoaderProvider.get();
        LocationManagerWrapper clientDeviceProvider = (LocationManagerWrapper) this.clientDeviceProvider.get();
        RecordingManager cachingLocationSourceProvider = (RecordingManager) this.cachingLocationSourceProvider.get();
        PermissionWatcher batchSignalProvider = (PermissionWatcher) this.batchSignalProvider.get();
        DispatcherProvider coroutineDispatchersProvider = (DispatcherProvider) this.coroutineDispatchersProvider.get();
        SharedPreferences sharedPreferencesProvider = (SharedPreferences) this.sharedPreferencesProvider.get();
        EventTriggerFactory triggerEvaluatorFactoryProvider = (EventTriggerFactory) this.triggerEvaluatorFactoryProvider.get();
        // telemetryTrackerProvider yields the SdkConfiguration and configLoaderProvider yields the
        // GeofencingClient, so when rewiring, match providers by what each get returns.
        SdkConfiguration telemetryTrackerProvider = (SdkConfiguration) this.telemetryTrackerProvider.get();
        EmptyState internalClockProvider = (EmptyState) this.clockProvider.get();
        BuildMaster apiClientProvider = (BuildMaster) this.apiClientProvider.get();
        // Builds a new planter on every call, with the eleven arguments in the fixed order of its
        // constructor.
        return new GeofencePlanter(contextProvider, internalGeofencingClientProvider, clientDeviceProvider, cachingLocationSourceProvider, batchSignalProvider, coroutineDispatchersProvider, sharedPreferencesProvider, triggerEvaluatorFactoryProvider, telemetryTrackerProvider, internalClockProvider, apiClientProvider);
    }
}
