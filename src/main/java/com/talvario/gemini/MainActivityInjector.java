/*
 * Static helpers that write the given dependencies into MainActivity's appReview and tickScheduler
 * fields.
 */
package com.talvario.gemini;

import com.talvario.gemini.review.AppReviewController;

public abstract class MainActivityInjector {
    public static void injectReviewManager(MainActivity activity, AppReviewController reviewManager) {
        activity.appReview = reviewManager;
    }

    public static void injectSettingsStore(MainActivity activity, app.telematics.TickUploadScheduler settingsStore) {
        activity.tickScheduler = settingsStore;
    }
}
