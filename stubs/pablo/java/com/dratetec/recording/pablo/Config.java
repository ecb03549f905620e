package com.dratetec.recording.pablo;

import android.content.Context;

/**
 * Stand-in for the native Pablo library's configuration (libpablo cannot be had here): it keeps
 * the values the engine sets. There is no crash model to load, so the model name stays empty.
 */
public class Config {
    public double accelerometerDownsamplingPeriod;
    public double calibratedMagnetometerDownsamplingPeriod;
    public double gravityDownsamplingPeriod;
    public double gyroscopeDownsamplingPeriod;
    public double pressureDownsamplingPeriod;
    public double quaternionDownsamplingPeriod;
    public double rawMagnetometerDownsamplingPeriod;
    public double userAccelerationDownsamplingPeriod;
    public boolean detectCrash;
    public boolean detectCrashWithoutGps;
    public boolean performDownsampling;
    public boolean enableExperimentalAlgorithms;
    public boolean detectHardBrakes;

    public void initWorkingDirectory(Context context) {
    }

    public void initModelsFromApplicationAssets(Context context) {
    }

    public void cleanupWorkingDirectory() {
    }

    public String getCrashModelName() {
        return "";
    }

    public void delete() {
    }
}
