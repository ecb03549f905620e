/*
 * Obtains a HardBrakeDetector2 from a SensorEngine through
 * SensorEngineModule.Companion.provideSensorEngineHardBrakeDetector. The engine is resolved from
 * its provider when get() runs, so creating this factory does not build an engine.
 */
package com.talvario.sdk.internal.di;

import app.sensing.HardBrakeDetector2;
import app.sensing.SensorEngine;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SensorEngineModule_Companion_ProvideSensorEngineHardBrakeDetectorFactory implements Factory<HardBrakeDetector2> {
    private final Provider<SensorEngine> engineProvider;

    public SensorEngineModule_Companion_ProvideSensorEngineHardBrakeDetectorFactory(Provider<SensorEngine> engineProvider) {
        this.engineProvider = engineProvider;
    }

    public static SensorEngineModule_Companion_ProvideSensorEngineHardBrakeDetectorFactory create(Provider<SensorEngine> engineProvider) {
        return new SensorEngineModule_Companion_ProvideSensorEngineHardBrakeDetectorFactory(engineProvider);
    }

    public static HardBrakeDetector2 provideSensorEngineHardBrakeDetector(SensorEngine sensorEngine) {
        HardBrakeDetector2 provideSensorEngineHardBrakeDetector = SensorEngineModule.Companion.provideSensorEngineHardBrakeDetector(sensorEngine);
        // A null detector from the module is turned into an exception here.
        Preconditions.checkNotNullFromProvides(provideSensorEngineHardBrakeDetector);
        return provideSensorEngineHardBrakeDetector;
    }

    @Override // javax.inject.Provider
    public HardBrakeDetector2 get() {
        // Each call resolves the engine again and repeats the module call, since this class stores
        // neither.
        return provideSensorEngineHardBrakeDetector(this.engineProvider.get());
    }
}
