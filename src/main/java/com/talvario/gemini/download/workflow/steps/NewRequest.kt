/*
 * Starts a new export by creating the working directory and any missing parents, then shows the
 * start-of-download toast. The toast is shown only when the directory exists or was created;
 * otherwise an IllegalStateException ends the step.
 */
package com.talvario.gemini.download.workflow.steps

import com.talvario.gemini.download.io.VideoExportStatusNotifier
import java.io.File

internal class NewRequest(
    private val notifier: VideoExportStatusNotifier,
    private val workingDirectory: String
) : ETLStep {
    override suspend fun execute() {
        File(workingDirectory).apply {
            if (!exists() && !mkdirs()) {
                throw IllegalStateException("Failed to create working directory: $workingDirectory")
            }
        }

        notifier.showStartOfDownloadToast()
    }
}
