/*
 * Static setters that each copy one dependency onto a field of a recent panic list fragment,
 * replacing whatever the field held before.
 */
package com.talvario.gemini.ui.panic.list;

import com.talvario.gemini.download.IncidentVideoExportManager;
import com.talvario.gemini.download.analytics.VideoDownloadAnalytics;
import com.talvario.gemini.download.io.IncidentSharingDAO;

import coroutine.CoroutineWrapper;

public abstract class RecentPanicListFragmentInjector {
    public static void injectVideoDownloadAnalytics(RecentPanicListFragment instance, VideoDownloadAnalytics arg1) {
        instance.videoDownloadAnalytics = arg1;
    }

    public static void injectIncidentSharingDao(RecentPanicListFragment instance, IncidentSharingDAO arg1) {
        instance.incidentSharingDao = arg1;
    }

    /**
     * The export manager is stored in the field named videoDownloadManager.
     */
    public static void injectVideoExportManager(RecentPanicListFragment instance, IncidentVideoExportManager arg1) {
        instance.videoDownloadManager = arg1;
    }

    /**
     * The CoroutineWrapper argument is stored in the fragment's viewModelFactory field.
     */
    public static void injectExportSource(RecentPanicListFragment instance, CoroutineWrapper arg1) {
        instance.viewModelFactory = arg1;
    }
}
