/*
 * Tells the user an export finished by posting a completion notification that lists the share
 * names of the videos present, then showing a toast, both on the main dispatcher.
 */
package com.talvario.gemini.download.workflow.steps

import com.talvario.gemini.download.IncidentVideoShareRequest
import com.talvario.gemini.download.io.VideoExportStatusNotifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NotifyingClient(
    private val notifier: VideoExportStatusNotifier,
    private val cabinShareName: String,
    private val roadShareName: String,
    private val request: IncidentVideoShareRequest
) : ETLStep {
    override suspend fun execute() {
        // The notifier is called on Dispatchers.Main whichever dispatcher execute runs on.
        withContext(Dispatchers.Main) {
            notifyDownloadComplete(request)
        }
    }

    private fun notifyDownloadComplete(request: IncidentVideoShareRequest) {
        val nameMessage = getFileListNames(request, cabinShareName, roadShareName)
        // Hashing requestId gives the same notification ID each time this step runs for one
        // request.
        val notificationID = request.requestId.hashCode()

        notifier.showDownloadCompleteNotification(
            body = "$nameMessage.\nTap to view",
            notificationID = notificationID
        )
        notifier.showDownloadCompletedToast()
    }

    /**
     * The road name comes first, and a newline is added only when both URIs are set. Both present
     * gives "road name, newline, cabin name", only cabin gives the cabin name, and neither gives
     * no names.
     */
    private fun getFileListNames(
        request: IncidentVideoShareRequest,
        cabinShareName: String,
        roadShareName: String
    ) =
        buildString {
            if (request.roadUri != null) {
                append(roadShareName)
            }

            if (request.cabinUri != null) {
                if (request.roadUri != null) {
                    append("\n")
                }
                append(cabinShareName)
            }
        }
}
