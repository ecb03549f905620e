/*
 * Dagger factory that builds a new HeartbeatRecorder on each get() from nine dependencies. Eight
 * providers are resolved at call time and cast to the types HeartbeatRecorder's constructor
 * expects. The cast types, not the field names, show what each provider must yield.
 */
package app.sensing;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SensorEngineFactory3 implements Factory {
    public final Provider heartbeatSourceProvider;
    public final Provider dispatchersProvider;
    public final Provider locationSourceProvider;
    public final Provider clockSourceProvider;
    public final Provider collectorsProvider;
    public final Provider heartbeatDataFactoryProvider;
    public final Provider deviceContextProvider;
    public final Provider scopeProvider;
    public final Provider durationEstimatorProvider;

    public SensorEngineFactory3(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9) {
        this.heartbeatSourceProvider = provider;
        this.dispatchersProvider = provider2;
        this.locationSourceProvider = provider3;
        this.clockSourceProvider = provider4;
        this.collectorsProvider = provider5;
        this.heartbeatDataFactoryProvider = provider6;
        this.deviceContextProvider = provider7;
        this.scopeProvider = provider8;
        this.durationEstimatorProvider = provider9;
    }

    @Override
    public final Object get() {
        // Providers are read in declaration order, so any side effects of their get() happen in
        // that order.
        HeartbeatSource2 heartbeatSource = (HeartbeatSource2) this.heartbeatSourceProvider.get();
        DispatcherProvider dispatchers = (DispatcherProvider) this.dispatchersProvider.get();
        // locationSourceProvider must yield a RecordingManager and clockSourceProvider a
        // HeartbeatUploadScheduler; any other type fails here with ClassCastException.
        RecordingManager locationSource = (RecordingManager) this.locationSourceProvider.get();
        HeartbeatUploadScheduler clock = (HeartbeatUploadScheduler) this.clockSourceProvider.get();
        CollectorProvider collectors = (CollectorProvider) this.collectorsProvider.get();
        HeartbeatDataFactory heartbeatDataFactory = (HeartbeatDataFactory) this.heartbeatDataFactoryProvider.get();
        DeviceContextProvider3 deviceContext = (DeviceContextProvider3) this.deviceContextProvider.get();
        // The scope provider itself is passed on unresolved, so HeartbeatRecorder decides when, or
        // whether, to call get() on it.
        Provider scope = this.scopeProvider;
        DurationEstimator durationEstimator = (DurationEstimator) this.durationEstimatorProvider.get();
        // Argument order must match HeartbeatRecorder's constructor.
        return new HeartbeatRecorder(heartbeatSource, dispatchers, locationSource, clock, collectors, heartbeatDataFactory, deviceContext, scope, durationEstimator);
    }
}
