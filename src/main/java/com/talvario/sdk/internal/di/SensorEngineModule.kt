/*
 * Gives the graph one SensorEngine and exposes four of its managers as their own bindings, each
 * read as a property of that engine.
 */
package com.talvario.sdk.internal.di

import app.sensing.FilterEngineManager
import app.sensing.HardBrakeDetector2
import app.sensing.ManualStateManager
import app.sensing.SensorEngine
import app.sensing.TickFileUploadManager
import com.talvario.sdk.internal.onecmt.SensorEngineConfigFactory
import com.talvario.sdk.internal.onecmt.SensorEngineFactory
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * The sensor engine, built and initialised once from the SDK's configuration, and the managers
 * the SDK takes from it.
 */
@Module
internal interface SensorEngineModule {
    companion object {
        @Provides
        @Singleton
        fun provideSensorEngine(
            sensorEngineFactory: SensorEngineFactory,
            sensorEngineConfigFactory: SensorEngineConfigFactory,
        ): SensorEngine = sensorEngineFactory.createSensorEngine(sensorEngineConfigFactory.create())

        /**
         * This binding is not scoped itself: each injection reads filterEngineManager again from
         * the one singleton engine, so the engine decides whether it is the same object.
         */
        @Provides
        fun provideFilterEngineManager(sensorEngine: SensorEngine): FilterEngineManager = sensorEngine.filterEngineManager

        @Provides
        fun provideSensorEngineHardBrakeDetector(sensorEngine: SensorEngine): HardBrakeDetector2 = sensorEngine.hardBrakeDetector

        @Provides
        fun provideSensorEngineManualStateManager(sensorEngine: SensorEngine): ManualStateManager = sensorEngine.manualStateManager

        @Provides
        fun provideSensorEngineTickFileUploadManager(sensorEngine: SensorEngine): TickFileUploadManager =
            sensorEngine.tickFileUploadManager
    }
}
