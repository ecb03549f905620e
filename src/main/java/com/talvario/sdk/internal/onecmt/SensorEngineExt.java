/*
 * Extends SensorEngine with a flow of the enabled state. It also redeclares the inherited
 * accessors for managers, recorder and playback, along with initialization; their @Override
 * annotations show these already exist in SensorEngine. Consumers can therefore depend on this one
 * type alone.
 */
package com.talvario.sdk.internal.onecmt;

import android.content.Context;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import app.sensing.SdkConfiguration;
import app.sensing.SdkVersions;
import app.sensing.SensorEngine;
import app.sensing.SensorEngineConfig;
import app.sensing.SensorPlayback;
import app.sensing.SensorRecorder;
import app.sensing.CrashManager;
import app.sensing.TickFileUploadManager;
import app.sensing.FilterEngineManager;
import app.sensing.HardBrakeDetector2;
import app.sensing.IdProvider;
import app.sensing.LoggerSink;
import app.sensing.ManualStateManager;
import app.sensing.NetworkErrorExtractor;
import app.sensing.PermissionsManager;
import app.sensing.RecordingManager;

import okhttp3.OkHttpClient;

public interface SensorEngineExt extends SensorEngine {
    /**
     * Takes a Kotlin Continuation, so Kotlin callers see this as a suspend function. The Object
     * return follows the coroutine convention: it is either the result or a suspension marker.
     */
    @Override
    Object enableSensorEngine(boolean enabled, Continuation $completion);

    /**
     * Exposes the enabled state as a Flow; this is the only member the base interface does not
     * declare.
     */
    Flow<Boolean> getEnabled();

    @Override
    CrashManager getCrashManager();

    @Override
    HardBrakeDetector2 getHardBrakeDetector();

    @Override
    PermissionsManager getPermissionsManager();

    @Override
    RecordingManager getRecordingManager();

    @Override
    FilterEngineManager getFilterEngineManager();

    @Override
    ManualStateManager getManualStateManager();

    @Override
    SensorRecorder getSensorRecorder();

    @Override
    SensorPlayback getSensorPlayback();

    @Override
    TickFileUploadManager getTickFileUploadManager();

    @Override
    void initialize(Context context, OkHttpClient client, IdProvider idProvider, LoggerSink logSink, SensorEngineConfig configProvider, NetworkErrorExtractor eventSink, SdkVersions timeSource, SdkConfiguration uploader);
}
