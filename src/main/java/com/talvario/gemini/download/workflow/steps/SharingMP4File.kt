/*
 * Saves the mp4 file named mp4FileName to the movies collection through
 * VideoExportShareOperations. It is titled "video - " plus the share name and tagged video/mp4,
 * and I/O failures propagate as IOException.
 */
package com.talvario.gemini.download.workflow.steps

import com.talvario.gemini.download.io.VideoExportShareOperations
import java.io.IOException

internal class SharingMP4File(
    private val videoSharingOps: VideoExportShareOperations,
    private val mp4FileName: String,
    private val videoShareName: String,
) : ETLStep {

    @Throws(IOException::class)
    override suspend fun execute() {
        videoSharingOps.saveFileToMovies(
            mp4FileName, "video - $videoShareName", "video/mp4"
        )
    }
}
