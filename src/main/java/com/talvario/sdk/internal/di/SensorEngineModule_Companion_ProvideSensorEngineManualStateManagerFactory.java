/*
 * Obtains a ManualStateManager from a SensorEngine through
 * SensorEngineModule.Companion.provideSensorEngineManualStateManager. Creating the factory only
 * stores the engine provider, and the engine is first resolved inside get().
 */
package com.talvario.sdk.internal.di;

import app.sensing.ManualStateManager;
import app.sensing.SensorEngine;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SensorEngineModule_Companion_ProvideSensorEngineManualStateManagerFactory implements Factory<ManualStateManager> {
    private final Provider<SensorEngine> engineProvider;

    public SensorEngineModule_Companion_ProvideSensorEngineManualStateManagerFactory(Provider<SensorEngine> engineProvider) {
        this.engineProvider = engineProvider;
    }

    public static SensorEngineModule_Companion_ProvideSensorEngineManualStateManagerFactory create(Provider<SensorEngine> engineProvider) {
        return new SensorEngineModule_Companion_ProvideSensorEngineManualStateManagerFactory(engineProvider);
    }

    public static ManualStateManager provideSensorEngineManualStateManager(SensorEngine sensorEngine) {
        ManualStateManager provideSensorEngineManualStateManager = SensorEngineModule.Companion.provideSensorEngineManualStateManager(sensorEngine);
        // Throws if the module returns null, so injection sites never receive a null manager.
        Preconditions.checkNotNullFromProvides(provideSensorEngineManualStateManager);
        return provideSensorEngineManualStateManager;
    }

    @Override // javax.inject.Provider
    public ManualStateManager get() {
        // The engine is resolved on every call, and this factory keeps no manager between calls.
        return provideSensorEngineManualStateManager(this.engineProvider.get());
    }
}
