/*
 * Static setters that put the download analytics and the export manager into an
 * AbstractPanicDetailFragment's fields, overwriting any earlier values.
 */
package com.talvario.gemini.ui.panic.detail;

import com.talvario.gemini.download.IncidentVideoExportManager;
import com.talvario.gemini.download.analytics.VideoDownloadAnalytics;

public abstract class PanicDetailMembersInjector {
    public static void injectVideoDownloadAnalytics(AbstractPanicDetailFragment instance, VideoDownloadAnalytics arg1) {
        instance.downloadAnalytics = arg1;
    }

    /**
     * The manager is stored in the field named exportManager.
     */
    public static void injectVideoExportManager(AbstractPanicDetailFragment instance, IncidentVideoExportManager arg1) {
        instance.exportManager = arg1;
    }
}
