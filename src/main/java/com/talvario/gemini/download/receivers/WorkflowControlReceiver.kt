/*
 * Handles the workflow's cancel broadcast: every intent, whatever its action, is logged, counted
 * in analytics and turned into a cancel on the runtime controller.
 */
package com.talvario.gemini.download.receivers

import android.content.Context
import android.content.Intent

import com.talvario.gemini.download.IncidentVideoExportManager
import com.talvario.gemini.download.VideoDownloadRuntimeController
import com.talvario.gemini.download.analytics.VideoDownloadAnalytics

import javax.inject.Inject

class WorkflowControlReceiver : Hilt_WorkflowControlReceiver() {

    @Inject
    lateinit var runtimeController: VideoDownloadRuntimeController

    @Inject
    lateinit var videoDownloadAnalytics: VideoDownloadAnalytics


    override fun onReceive(context: Context?, intent: Intent?) {
        // The Hilt base performs field injection in onReceive, so this call must precede any use
        // of the injected fields.
        super.onReceive(context, intent)
        IncidentVideoExportManager.log("Received new cancel action")
        videoDownloadAnalytics.logDownloadCancelled()
        runtimeController.setCancelled()
    }
}
