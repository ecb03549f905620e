package app.sensing;

import android.content.Context;
import android.content.SharedPreferences;

import app.sdk.SdkConfiguration;

/**
 * Builds a new GeofencePlanter on each get() from eleven providers. Two of them are fixed
 * singletons and never come from the constructor.
 */
public final class AppServicesFactory implements ya.c_2 {
    public final nb.a_2 apiClientProvider;
    public final nb.a_2 applicationContextProvider;
    public final nb.a_2 batchSignalProvider;
    public final nb.a_2 cachingLocationSourceProvider;
    public final nb.a_2 clientDeviceProvider;
    public final nb.a_2 clockProvider;
    public final nb.a_2 configLoaderProvider;
    public final nb.a_2 coroutineDispatchersProvider;
    public final nb.a_2 sharedPreferencesProvider;
    public final nb.a_2 telemetryTrackerProvider;
    public final nb.a_2 triggerEvaluatorFactoryProvider;

    /**
     * Takes nine providers. The trigger evaluator factory and the clock always come from their
     * singleton holders, so callers cannot replace them.
     */
    public AppServicesFactory(ya.c_2 applicationContextProvider, GeofencingClientProvider configLoaderProvider, nb.a_2 clientDeviceProvider, nb.a_2 cachingLocationSourceProvider, nb.a_2 batchSignalProvider, nb.a_2 coroutineDispatchersProvider, nb.a_2 sharedPreferencesProvider, ya.c_2 telemetryTrackerProvider, nb.a_2 apiClientProvider) {
        EventTriggerFactoryProvider triggerEvaluatorFactory = EventTriggerFactoryProvider.SingletonHolder.instance;
        EmptyStateProvider clock = EmptyStateProvider.SingletonHolder.instance;
        this.applicationContextProvider = applicationContextProvider;
        // Field names do not follow their types. configLoaderProvider holds the geofencing client
        // provider, and telemetryTrackerProvider yields an SdkConfiguration.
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
        Context contextProvider = (Context) this.applicationContextProvider.get();
        c7.i_2 internalGeofencingClientProvider = (c7.i_2) this.configLoaderProvider.get();
        FlowSource6 clientDeviceProvider = (FlowSource6) this.clientDeviceProvider.get();
        LocationSource cachingLocationSourceProvider = (LocationSource) this.cachingLocationSourceProvider.get();
        BatchProcessorB batchSignalProvider = (BatchProcessorB) this.batchSignalProvider.get();
        CoroutineDispatchers coroutineDispatchersProvider = (CoroutineDispatchers) this.coroutineDispatchersProvider.get();
        SharedPreferences sharedPreferencesProvider = (SharedPreferences) this.sharedPreferencesProvider.get();
        EventTriggerFactory triggerEvaluatorFactoryProvider = (EventTriggerFactory) this.triggerEvaluatorFactoryProvider.get();
        SdkConfiguration telemetryTrackerProvider = (SdkConfiguration) this.telemetryTrackerProvider.get();
        // clockProvider yields an EmptyState from EmptyStateProvider, not a time source.
        EmptyState internalClockProvider = (EmptyState) this.clockProvider.get();
        // apiClientProvider yields a BuildMaster. Go by the casts, not by the names.
        BuildMaster apiClientProvider = (BuildMaster) this.apiClientProvider.get();
        return new GeofencePlanter(contextProvider, internalGeofencingClientProvider, clientDeviceProvider, cachingLocationSourceProvider, batchSignalProvider, coroutineDispatchersProvider, sharedPreferencesProvider, triggerEvaluatorFactoryProvider, telemetryTrackerProvider, internalClockProvider, apiClientProvider);
    }
}
