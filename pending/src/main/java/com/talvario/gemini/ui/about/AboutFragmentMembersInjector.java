/*
 * Static setters that write each dependency straight into a field of an AboutFragment, one method
 * per field, with no null checks, so passing null leaves that field null. The fields are assigned
 * directly, so they must stay visible to this package.
 */
package com.talvario.gemini.ui.about;

import com.talvario.gemini.download.VideoDownloadRuntimeController;
import com.talvario.gemini.download.io.VideoExportCleanupOperations;

import app.telematics.TickUploadScheduler;

import preferences.CameraPreferences;

public abstract class AboutFragmentMembersInjector {


    public static void injectSettings(AboutFragment instance, CameraPreferences preferences) {
        instance.cameraPreferences = preferences;
    }

    public static void injectDownloadController(AboutFragment instance, VideoDownloadRuntimeController downloadController) {
        instance.runtimeController = downloadController;
    }

    /**
     * Writes the tickUploaderScheduler field; the calling code picks this method by its name, not
     * by the field.
     */
    public static void injectAnalytics(AboutFragment instance, TickUploadScheduler tickUploadScheduler) {
        instance.tickUploaderScheduler = tickUploadScheduler;
    }

    public static void injectExportCleanup(AboutFragment instance, VideoExportCleanupOperations exportCleanupOperations) {
        instance.videoExportCleanupOperations = exportCleanupOperations;
    }
}
