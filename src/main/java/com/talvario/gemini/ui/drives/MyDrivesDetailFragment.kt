package com.talvario.gemini.ui.drives

import android.view.View
import com.talvario.gemini.dashcam.R
import com.google.android.material.snackbar.Snackbar
import app.util.DateFormatter
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Coroutine for handling request clip operation.
 * On failure it shows a Snackbar with a retry action; polling is started afterwards in any case.
 */
internal class RequestClipCoroutine(
    private val fragment: MyDrivesDetailFragment,
    private val startDate: Date,
    private val endDate: Date,
    private val requestStarted: Job,
    private val requestStartedSnackbar: Ref.ObjectRef<Snackbar?>) {

    suspend operator fun invoke() {
        val postRequestViewModel: PostVideoRequestViewModel = fragment.postVideoRequestViewModel
        val status: Int = postRequestViewModel.requestVideo(startDate, endDate)
        // Cancelling here stops the delayed "started" Snackbar from appearing if the request
        // returns within its 500 ms delay; one already shown stays unless the request fails.
        requestStarted.cancel()
        // Only exactly 200 counts as success; any other status, including other 2xx codes, takes
        // the failure path.
        if (status != 200) {
            // Removes the "started" Snackbar so it doesn't remain beside the failure message.
            requestStartedSnackbar.element?.dismiss()
            fragment.updateRequestButton()
            val snackBar: Snackbar = Snackbar.make(
                fragment.driveDetailLayoutBinding.rootLayout,
                fragment.getString(R.string.download_clip_request_failed), 10000
            )
            snackBar.setAction(fragment.getString(R.string.retry)) { view: View ->
                fragment.drivesRequestVideoButton.callOnClick()
            }.show()
        }
        fragment.startPolling()
    }
}

/**
 * Coroutine for showing a Snackbar when the video is requested.
 * The Snackbar shows up only after a short delay.
 */
internal class ShowRequestStartedSnackbar(
    private val requestStartedSnackbar: Ref.ObjectRef<Snackbar?>,
    private val fragment: MyDrivesDetailFragment,
    private val startDate: Date) {

    internal suspend fun invoke() {
        delay(500)
        val driveDetailLayoutBinding = fragment.driveDetailLayoutBinding
        val fsdts: String = DateFormatter.formatTimeWithSeconds(
            startDate.time
        )
        val snackText: String = String.format(
            Locale.US,
            fragment.getString(R.string.download_clip_request_start),
            fsdts
        )
        // Stored in the shared Ref so RequestClipCoroutine can dismiss it on failure.
        requestStartedSnackbar.element = Snackbar.make(
            driveDetailLayoutBinding.rootLayout,
            snackText, 10000
        )
        requestStartedSnackbar.element?.show()
    }
}
