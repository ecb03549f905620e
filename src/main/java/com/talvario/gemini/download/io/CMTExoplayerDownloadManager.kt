package com.talvario.gemini.download.io

import android.content.Context
import android.net.Uri
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest

/**
 * Downloads whole video resources into the export cache through the media3 DownloadManager, keyed
 * by their URL.
 */
@UnstableApi
class CMTExoplayerDownloadManager(
    private val context: Context,
    private val downloadManager: DownloadManager,
) {

    /** The Download.STATE_* of the cached download of this URL, or null when there is none. */
    fun getExoplayerDownloadCacheState(url: String): Int? =
        downloadManager.downloadIndex.getDownload(url)?.state

    /**
     * Starts downloading url; the listener hears the changes of this download until it completes,
     * fails or is removed.
     */
    fun initiateVideoDownload(url: String, listener: DownloadManager.Listener) {
        downloadManager.addListener(object : DownloadManager.Listener {
            override fun onDownloadChanged(manager: DownloadManager, download: Download, finalException: Exception?) {
                if (download.request.id != url) return
                if (download.state == Download.STATE_COMPLETED || download.state == Download.STATE_FAILED) {
                    manager.removeListener(this)
                }
                listener.onDownloadChanged(manager, download, finalException)
            }

            override fun onDownloadRemoved(manager: DownloadManager, download: Download) {
                if (download.request.id != url) return
                manager.removeListener(this)
                listener.onDownloadChanged(manager, download, null)
            }
        })
        downloadManager.addDownload(DownloadRequest.Builder(url, Uri.parse(url)).build())
        downloadManager.resumeDownloads()
    }

    /** Removes the download of this URL and its cached data. */
    fun releaseCacheEntry(url: String) {
        if (getExoplayerDownloadCacheState(url) != null) {
            downloadManager.removeDownload(url)
        }
    }
}
