package com.talvario.sdk.internal.onecmt;

import android.content.Context;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import ma.SdkConfiguration;
import ma.SdkVersions;
import ma.SensorEngine;
import ma.SensorEngineConfig;
import ma.SensorPlayback;
import ma.SensorRecorder;
import ma.CrashManager;
import ma.TickFileUploadManager;
import ma.FilterEngineManager;
import ma.HardBrakeDetector2;
import ma.IdProvider;
import ma.LoggerSink;
import ma.ManualStateManager;
import ma.NetworkErrorExtractor;
import ma.PermissionsManager;
import ma.RecordingManager;

import okhttp3.OkHttpClient;

public interface SensorEngineExt extends SensorEngine {
    /**
     * This is a Kotlin suspend function seen from Java, so it returns either the result or the
     * suspension marker.
     */
    @Override
    Object setEnabled(boolean enabled, Continuation $completion);

    Flow getEnabled();

    @Override
    CrashManager getState();

    @Override
    HardBrakeDetector2 getTimer();

    @Override
    PermissionsManager getEventSink();

    @Override
    RecordingManager getDataStore();

    @Override
    FilterEngineManager getFilterSource();

    @Override
    ManualStateManager getTimeSource();

    @Override
    SensorRecorder getUploadConfig();

    @Override
    SensorPlayback getLocationSource();

    @Override
    TickFileUploadManager getConfigProvider();

    /**
     * Arguments bind by position and type, not by name: configProvider takes a SensorEngineConfig,
     * eventSink a NetworkErrorExtractor.
     */
    @Override
    void initialize(Context context, OkHttpClient client, IdProvider idProvider, LoggerSink logSink, SensorEngineConfig configProvider, NetworkErrorExtractor eventSink, SdkVersions timeSource, SdkConfiguration uploader);
}
