/*
 * Reports video-download and delete dialog events to the analytics manager held by an
 * AnalyticsManagerHolder, tagging most with the incident-details or videos screen and two with no
 * screen. Each method reads the holder's analyticsManager when it is called, so while the holder
 * has no manager the event is dropped and only a logError line is written. Two call shapes are
 * used: some send the event and then log success only when logEvent's result is non-null, while
 * others log success first and then send. In both shapes the error line is written when the
 * manager is null or when logEvent's result is null.
 */
package com.talvario.gemini.download.analytics

import app.analytics.AnalyticsManagerHolder
import app.analytics.AppScreen
import com.talvario.gemini.download.IncidentVideoExportManager

/**
 * The holder itself is kept rather than its manager, so a manager attached to the holder after
 * construction is used by later calls.
 */
class VideoDownloadAnalytics(
    private val wrapper: AnalyticsManagerHolder,
) {

    fun logDownloadDisabledNoVideoDialog() {
        // If logEvent returns null, the also block is skipped and the failure line is written even
        // though a manager was present.
        wrapper.analyticsManager?.logEvent(
            AppScreen.INCIDENT_DETAILS,
            "DownloadDisabledNoVideoDialog",
        )?.also { IncidentVideoExportManager.log(TAG, "Logged analytics event for logDownloadDisabledNoVideoDialog") }
            ?: IncidentVideoExportManager.logError(TAG, "Failed to log logDownloadDisabledNoVideoDialog analytics event")
    }

    /**
     * Same send-then-log shape as logDownloadDisabledNoVideoDialog, for the support button on that
     * dialog.
     */
    fun logDownloadDisabledNoVideoSupportPressed() {
        wrapper.analyticsManager?.logEvent(
            AppScreen.INCIDENT_DETAILS,
            "DownloadDisabledNoVideoSupportPressed",
        )?.also {
            IncidentVideoExportManager.log(
                TAG,
                "Logged analytics event for logDownloadDisabledNoVideoSupportPressed",
            )
        }
            ?: IncidentVideoExportManager.logError(TAG, "Failed to log logDownloadDisabledNoVideoSupportPressed analytics event")
    }

    fun logDownloadDisabledBusyDialog() {
        // In this shape the success line is written before logEvent runs, and let yields
        // logEvent's result, so a null result writes both the success line and the failure line.
        wrapper.analyticsManager?.let {
            IncidentVideoExportManager.log(TAG, "Logged analytics event for logDownloadDisabledBusyDialog")
            it.logEvent(
                AppScreen.INCIDENT_DETAILS,
                "DownloadDisabledBusyDialog",
            )
        }
            ?: IncidentVideoExportManager.logError(TAG, "Failed to log logDownloadDisabledBusyDialog analytics event")
    }

    /**
     * The event name sent, DeleteDisabledDownloadingDialogDetail, differs from the method name, so
     * searches for the event should use the string below.
     */
    fun logDeleteDisabledBusyDialog() {
        wrapper.analyticsManager?.logEvent(
            AppScreen.INCIDENT_DETAILS,
            "DeleteDisabledDownloadingDialogDetail",
        )?.also {
            IncidentVideoExportManager.log(
                TAG,
                "Logged analytics event for logDeleteDisabledBusyDialog",
            )
        }
            ?: IncidentVideoExportManager.logError(TAG, "Failed to log logDeleteDisabledBusyDialog analytics event")
    }

    /**
     * This is the only event here tagged with the VIDEOS screen; the other screen-tagged events
     * use INCIDENT_DETAILS.
     */
    fun logDeleteDisabledOnVideoTabDialog() {
        wrapper.analyticsManager?.logEvent(
            AppScreen.VIDEOS,
            "DeleteDisabledDialogVideosTab",
        )?.also {
            IncidentVideoExportManager.log(
                TAG,
                "Logged analytics event for logDeleteDisabledOnVideoTabDialog",
            )
        }
            ?: IncidentVideoExportManager.logError(TAG, "Failed to log logDeleteDisabledOnVideoTabDialog analytics event")
    }

    fun logDeleteDisabledInternetDialog() {
        wrapper.analyticsManager?.logEvent(
            AppScreen.INCIDENT_DETAILS,
            "DeleteDisabledInternetDialogDetail",
        )?.also { IncidentVideoExportManager.log(TAG, "Logged analytics event for logDeleteDisabledInternetDialog") }
            ?: IncidentVideoExportManager.logError(TAG, "Failed to log logDeleteDisabledInternetDialog analytics event")
    }

    fun logDownloadDisabledInternetDialog() {
        wrapper.analyticsManager?.let {
            IncidentVideoExportManager.log(TAG, "Logged analytics event for logDownloadDisabledInternetDialog")
            it.logEvent(
                AppScreen.INCIDENT_DETAILS,
                "DownloadDisabledInternetDialog",
            )
        }
            ?: IncidentVideoExportManager.logError(TAG, "Failed to log logDownloadDisabledInternetDialog analytics event")
    }

    fun logDownloadDisabledOtherDialog() {
        wrapper.analyticsManager?.let {
            IncidentVideoExportManager.log(TAG, "Logged analytics event for logDownloadDisabledOtherDialog")
            it.logEvent(
                AppScreen.INCIDENT_DETAILS,
                "DownloadDisabledOtherDialog",
            )
        }
            ?: IncidentVideoExportManager.logError(TAG, "Failed to log logDownloadDisabledOtherDialog analytics event")
    }

    fun logVideoDownloadPressed() {
        wrapper.analyticsManager?.let {
            IncidentVideoExportManager.log(TAG, "Logged analytics event for logVideoDownloadPressed")
            it.logEvent(
                AppScreen.INCIDENT_DETAILS,
                "VideoDownloadPressed",
            )
        }
            ?: IncidentVideoExportManager.logError(TAG, "Failed to log logVideoDownloadPressed analytics event")
    }

    /**
     * A null screen sends the event with no screen tag, as logDownloadFailedDialog also does. The
     * event string is spelled DownloadCanceled, while the method name uses Cancelled.
     */
    fun logDownloadCancelled() {
        wrapper.analyticsManager?.logEvent(
            null,
            "DownloadCanceled",
        )?.also { IncidentVideoExportManager.log(TAG, "Logged analytics event for logDownloadCancelled") }
            ?: IncidentVideoExportManager.logError(TAG, "Failed to log logDownloadCancelled analytics event")
    }

    fun logDownloadFailedDialog() {
        wrapper.analyticsManager?.logEvent(
            null,
            "DownloadFailedDialog",
        )?.also { IncidentVideoExportManager.log(TAG, "Logged analytics event for logDownloadFailedDialog") }
            ?: IncidentVideoExportManager.logError(TAG, "Failed to log logDownloadFailedDialog analytics event")
    }

    companion object {
        /**
         * This tag is passed to every log and logError call in the class.
         */
        private const val TAG: String = "VideoDownloadAnalytics"
    }
}
