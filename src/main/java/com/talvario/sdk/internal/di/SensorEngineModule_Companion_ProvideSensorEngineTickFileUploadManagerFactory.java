/*
 * Obtains a TickFileUploadManager from a SensorEngine through
 * SensorEngineModule.Companion.provideSensorEngineTickFileUploadManager. The engine is resolved
 * from its provider only when get() is called, so this factory can be created before any engine
 * exists.
 */
package com.talvario.sdk.internal.di;

import app.sensing.SensorEngine;
import app.sensing.TickFileUploadManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SensorEngineModule_Companion_ProvideSensorEngineTickFileUploadManagerFactory implements Factory<TickFileUploadManager> {
    private final Provider<SensorEngine> engineProvider;

    public SensorEngineModule_Companion_ProvideSensorEngineTickFileUploadManagerFactory(Provider<SensorEngine> engineProvider) {
        this.engineProvider = engineProvider;
    }

    public static SensorEngineModule_Companion_ProvideSensorEngineTickFileUploadManagerFactory create(Provider<SensorEngine> engineProvider) {
        return new SensorEngineModule_Companion_ProvideSensorEngineTickFileUploadManagerFactory(engineProvider);
    }

    public static TickFileUploadManager provideSensorEngineTickFileUploadManager(SensorEngine sensorEngine) {
        TickFileUploadManager provideSensorEngineTickFileUploadManager = SensorEngineModule.Companion.provideSensorEngineTickFileUploadManager(sensorEngine);
        // A null result from the module becomes an exception rather than a null upload manager.
        Preconditions.checkNotNullFromProvides(provideSensorEngineTickFileUploadManager);
        return provideSensorEngineTickFileUploadManager;
    }

    @Override // javax.inject.Provider
    public TickFileUploadManager get() {
        // Each call resolves the engine and runs the module method again, and this class caches
        // neither value.
        return provideSensorEngineTickFileUploadManager(this.engineProvider.get());
    }
}
