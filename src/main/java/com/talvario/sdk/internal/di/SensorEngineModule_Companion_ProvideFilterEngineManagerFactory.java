/*
 * Derives a FilterEngineManager from a SensorEngine through
 * SensorEngineModule.Companion.provideFilterEngineManager. The engine is resolved from its
 * provider at each get(). Whether repeated calls see one shared engine depends on how that
 * provider is set up, not on this class.
 */
package com.talvario.sdk.internal.di;

import app.sensing.FilterEngineManager;
import app.sensing.SensorEngine;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SensorEngineModule_Companion_ProvideFilterEngineManagerFactory implements Factory<FilterEngineManager> {
    private final Provider<SensorEngine> engineProvider;

    public SensorEngineModule_Companion_ProvideFilterEngineManagerFactory(Provider<SensorEngine> engineProvider) {
        this.engineProvider = engineProvider;
    }

    public static SensorEngineModule_Companion_ProvideFilterEngineManagerFactory create(Provider<SensorEngine> engineProvider) {
        return new SensorEngineModule_Companion_ProvideFilterEngineManagerFactory(engineProvider);
    }

    public static FilterEngineManager provideFilterEngineManager(SensorEngine sensorEngine) {
        FilterEngineManager provideFilterEngineManager = SensorEngineModule.Companion.provideFilterEngineManager(sensorEngine);
        // A null manager from the module is rejected with an exception instead of being injected.
        Preconditions.checkNotNullFromProvides(provideFilterEngineManager);
        return provideFilterEngineManager;
    }

    @Override // javax.inject.Provider
    public FilterEngineManager get() {
        // The engine must be resolvable before the manager can be derived, so any failure to build
        // the engine surfaces here.
        return provideFilterEngineManager(this.engineProvider.get());
    }
}
