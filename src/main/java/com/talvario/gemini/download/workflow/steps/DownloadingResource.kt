/*
 * Workflow step that makes sure one video URI is fully present in the ExoPlayer download cache. If
 * the cache already reports the URI as completed, the step returns at once. Otherwise it starts a
 * download and blocks the calling thread on a latch. The latch opens when the listener reports
 * completion, failure, removal or a cancellation, or the wait ends after seven minutes. A timeout,
 * failure or removal releases the cache entry and throws WorkflowStepException, while a
 * cancellation throws WorkflowCanceledException.
 */
package com.talvario.gemini.download.workflow.steps

import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import com.talvario.gemini.download.IncidentVideoExportManager
import com.talvario.gemini.download.VideoDownloadRuntimeController
import com.talvario.gemini.download.io.CMTExoplayerDownloadManager
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal class DownloadingResource(
    private val downloadManager: CMTExoplayerDownloadManager,
    private val requestedUri: String,
    private val runtimeController: VideoDownloadRuntimeController,
) : ETLStep {

    override suspend fun execute() {
        // Set on the listener's thread and read after the wait, hence atomic.
        val gotCancelled = AtomicBoolean(false)
        val cacheState = downloadManager.getExoplayerDownloadCacheState(requestedUri)
        if (cacheState == null || cacheState != Download.STATE_COMPLETED) {
            val latch = CountDownLatch(1)
            var downloadState = Download.STATE_QUEUED

            downloadManager.initiateVideoDownload(
                requestedUri,
                object : DownloadManager.Listener {
                    override fun onDownloadChanged(
                        downloadManager: DownloadManager,
                        download: Download,
                        finalException: Exception?,
                    ) {
                        // Cancellation is checked first on every callback, so once it is seen the
                        // state is no longer recorded and the cancel path wins after the wait.
                        if (runtimeController.checkCancelledOnce()) {
                            gotCancelled.set(true)
                            latch.countDown()
                            IncidentVideoExportManager.log(
                                "DownloadingResource",
                                "Received download cancellation for $requestedUri",
                            )
                            return
                        }

                        // Written on the listener's thread; countDown happens-before await
                        // returns, so the value read after the wait is the one that opened the
                        // latch.
                        downloadState = download.state

                        IncidentVideoExportManager.log(
                            "DownloadingResource",
                            "new download state for: $requestedUri: ${downloadState.toHumanReadable()}",
                        )
                        IncidentVideoExportManager.log("DownloadingResource", "Download exception: $finalException")

                        // Intermediate states keep the latch closed; for example, a DOWNLOADING
                        // callback followed by COMPLETED opens it only on the second callback.
                        when (downloadState) {
                            Download.STATE_COMPLETED,
                            Download.STATE_FAILED,
                            Download.STATE_REMOVING,
                            -> latch.countDown()
                        }
                    }
                },
            )
            // Checks run in this order: timeout, then cancellation, then a failed or removing
            // state; COMPLETED falls through and the step succeeds.
            val finishedInTime = latch.await(7, TimeUnit.MINUTES)
            if (!finishedInTime) {
                downloadManager.releaseCacheEntry(requestedUri)
                throw WorkflowStepException("Failed to download video after 7 minutes")
            }
            if (gotCancelled.get()) {
                throw WorkflowCanceledException("Cancelled while downloading")
            }
            // did we fail for some reason
            when (downloadState) {
                Download.STATE_FAILED,
                Download.STATE_REMOVING,
                -> {
                    downloadManager.releaseCacheEntry(requestedUri)
                    throw WorkflowStepException(
                        "Download of $requestedUri failed: $downloadState",
                    )
                }
            }
        }
    }

    companion object
}
