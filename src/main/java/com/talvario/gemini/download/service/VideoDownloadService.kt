/*
 * Runs media3 downloads from the injected DownloadManager as a foreground service whose
 * notification comes from the shared notifier. The constructor passes foreground notification id
 * 422, which updateWorkflowProgress also posts under. It also passes a 100 ms foreground update
 * interval and the update channel's id, name and description.
 */
package com.talvario.gemini.download.service

import android.app.Notification

import com.talvario.gemini.dashcam.R
import com.talvario.gemini.download.io.VideoExportStatusNotifier

import javax.inject.Inject

import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager

import androidx.media3.exoplayer.scheduler.PlatformScheduler
import androidx.media3.exoplayer.scheduler.Scheduler

class VideoDownloadService: Hilt_VideoDownloadService(
    422,
    100L,
    "DRIVESCAPE_INFO_ID_UPDATES",
    R.string.download_service_update_channel_name,
    R.string.download_service_update_channel_desc) {

    @Inject
    lateinit var dManager: DownloadManager

    @Inject
    lateinit var notifier: VideoExportStatusNotifier

    protected override fun getDownloadManager(): DownloadManager {
        return dManager
    }

    /**
     * downloads and notMetRequirements are ignored; the notification shows only the progress last
     * stored in the notifier's silent builder.
     */
    override fun getForegroundNotification(downloads: MutableList<Download>, notMetRequirements: Int): Notification {
        val builder = notifier.getExoplayerDownloadServiceNotification()
        return builder
    }

    override fun getScheduler(): Scheduler? {
        // A new PlatformScheduler with job id 1121 is built on each call.
        return PlatformScheduler(this, 1121)
    }

    companion object

}
