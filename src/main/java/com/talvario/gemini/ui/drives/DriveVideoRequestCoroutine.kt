/*
 * Builds a video clip request from the thumbnail strip. It reads the selected, first and last
 * thumbnails from the fragment's adapter and derives a start and end time. It then either opens
 * the download dialog or reports that a matching request is already pending.
 */
package com.talvario.gemini.ui.drives

import com.talvario.gemini.dashcam.R
import java.util.Date

internal class DriveVideoRequestCoroutine(
    private val fragment: MyDrivesDetailFragment
) {

    suspend operator fun invoke() {
        val adapter = fragment.thumbnailAdapter
        val selectedItem = adapter.selectedItem
        val firstItem = adapter.firstItem
        val lastItem = adapter.lastItem
        // Any missing thumbnail throws IllegalStateException through error, ending the coroutine
        // before tracking.
        if (selectedItem == null || firstItem == null || lastItem == null) {
            error("User requested video when no thumbnail was selected")
        }
        fragment.app.tracker().trackEvent(fragment.defaultArgs, "RequestVideoClip")
        // The clip ends a minute after the last thumbnail and lasts at most five minutes
        val firstFrameUtcMsec = firstItem.timestamp.time
        val lastFrameUtcMsec = lastItem.timestamp.time + 60000L
        val videoDurationMsec = (lastFrameUtcMsec - firstFrameUtcMsec).coerceAtMost(300000L)
        val videoStartLimitMsec = lastFrameUtcMsec - videoDurationMsec
        // For example, first 10:00 and last 10:10 give an end bound of 10:11 and a duration capped
        // at 5 minutes, so the start is clamped to at most 10:06.
        val videoStartMsec = selectedItem.timestamp.time.coerceAtMost(videoStartLimitMsec)
        val videoStartUtc = Date(videoStartMsec)
        val videoEndUtc = Date(videoStartMsec + videoDurationMsec)
        val exists = fragment.videoRequestsViewModel
            .findPendingRequest(videoStartUtc, videoEndUtc)
        if (!exists) {
            val message =
                if (videoDurationMsec >= 300000L) fragment.getString(R.string.request_five_min_clip_from_drive)
                else fragment.getString(R.string.request_clip_from_drive)
            fragment.showDownloadClipDialog(message, videoStartUtc, videoEndUtc)
        } else {
            fragment.showVideoRequestExistsDialog()
        }
    }
}
