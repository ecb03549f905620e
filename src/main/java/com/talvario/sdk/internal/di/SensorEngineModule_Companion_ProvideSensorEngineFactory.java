/*
 * Builds the SensorEngine by resolving an engine factory and an engine config factory and passing
 * both to SensorEngineModule.Companion.provideSensorEngine. Other factories in this package take a
 * Provider of SensorEngine and derive FilterEngineManager, HardBrakeDetector2, ManualStateManager
 * and TickFileUploadManager from it, so a failure here blocks all of them.
 */
package com.talvario.sdk.internal.di;

import com.talvario.sdk.internal.onecmt.SensorEngineConfigFactory;
import com.talvario.sdk.internal.onecmt.SensorEngineFactory;

import app.sensing.SensorEngine;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SensorEngineModule_Companion_ProvideSensorEngineFactory implements Factory<SensorEngine> {
    private final Provider<SensorEngineConfigFactory> engineConfigFactoryProvider;
    private final Provider<SensorEngineFactory> engineFactoryProvider;

    /**
     * The engine factory comes first and the config factory second, the reverse of the field
     * declarations, so callers must follow this signature.
     */
    public SensorEngineModule_Companion_ProvideSensorEngineFactory(Provider<SensorEngineFactory> engineFactoryProvider, Provider<SensorEngineConfigFactory> engineConfigFactoryProvider) {
        this.engineFactoryProvider = engineFactoryProvider;
        this.engineConfigFactoryProvider = engineConfigFactoryProvider;
    }

    public static SensorEngineModule_Companion_ProvideSensorEngineFactory create(Provider<SensorEngineFactory> engineFactoryProvider, Provider<SensorEngineConfigFactory> engineConfigFactoryProvider) {
        return new SensorEngineModule_Companion_ProvideSensorEngineFactory(engineFactoryProvider, engineConfigFactoryProvider);
    }

    public static SensorEngine provideSensorEngine(SensorEngineFactory sensorEngineFactory, SensorEngineConfigFactory sensorEngineConfigFactory) {
        SensorEngine provideSensorEngine = SensorEngineModule.Companion.provideSensorEngine(sensorEngineFactory, sensorEngineConfigFactory);
        // Throws if the module returns null, so no null engine reaches the managers built from it.
        Preconditions.checkNotNullFromProvides(provideSensorEngine);
        return provideSensorEngine;
    }

    @Override // javax.inject.Provider
    public SensorEngine get() {
        // Both factories are resolved before the module call, engine factory first, and nothing is
        // cached between calls.
        return provideSensorEngine(this.engineFactoryProvider.get(), this.engineConfigFactoryProvider.get());
    }
}
