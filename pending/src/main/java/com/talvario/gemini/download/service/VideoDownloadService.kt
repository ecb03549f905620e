package com.talvario.gemini.download.service

import android.app.Notification

import com.talvario.gemini.dashcam.R
import com.talvario.gemini.download.io.VideoExportStatusNotifier

import javax.inject.Inject

import v1.b_2
import v1.g_2

import y1.a_2
import y1.e_2

class VideoDownloadService: Hilt_VideoDownloadService(
    422,
    100L,
    "DRIVESCAPE_INFO_ID_UPDATES",
    R.string.download_service_update_channel_name,
    R.string.download_service_update_channel_desc) {

    @Inject
    lateinit var dManager: g_2

    @Inject
    lateinit var notifier: VideoExportStatusNotifier

    protected override fun getDownloadManager(): g_2 {
        return dManager
    }

    override fun getForegroundNotification(downloads: MutableList<b_2>, notMetRequirements: Int): Notification {
        // No progress is set here; it comes from the shared builder.
        val builder = notifier.getExoplayerDownloadServiceNotification()
        return builder
    }

    override fun getScheduler(): e_2? {
        return a_2(this, 1121)
    }

    companion object

}
