/*
 * Decides when the in-app review prompt may show and publishes the outcome as a state flow.
 * requestReview moves the state through TRYING to SHOWING or NOT_SHOWING by comparing a persisted
 * last-shown time against a gap in days on prod releases and in minutes otherwise. The gap grows
 * once setReviewEnabled(false) has counted enough closes. resetReview separately fetches review
 * info and, on success, launches the native dialog on the main dispatcher.
 */
package com.talvario.gemini.review

import app.analytics.AppScreen
import app.util.AppDispatchers
import app.util.SensorFlowConfigApplier
import com.talvario.gemini.DeviceUtils
import com.talvario.gemini.SharedPrefManager
import com.talvario.gemini.analytics.GeminiAnalyticsManager
import com.talvario.gemini.review.ReviewPromptState.NOT_SHOWING
import com.talvario.gemini.review.ReviewPromptState.SHOWING
import com.talvario.gemini.review.ReviewPromptState.TRYING
import com.talvario.gemini.ui.ActivityHolder
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import java.time.Instant
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ReviewPromptManager(
    private val scope: AtomicReference<CoroutineScope?>,
    private val reviewManager: ReviewManager,
    private val activityWrapper: ActivityHolder,
    private val logger: SensorFlowConfigApplier,
    private val spManager: SharedPrefManager,
    private val analyticsManager: GeminiAnalyticsManager
) : AppReviewController {

    private val mutableState = MutableStateFlow(ReviewPromptState.NOT_SHOWING)
    override fun getReviewState(): StateFlow<ReviewPromptState> = mutableState
    /**
     * Holds the pending dialog launch, so a newer launch cancels the earlier one before starting.
     */
    private var reviewJob: Job? = null

    override fun resetReview() {
        val request = reviewManager.requestReviewFlow()
        // Completion is asynchronous, and the dialog only appears if the request succeeds and an
        // activity is available at that point.
        request.addOnCompleteListener(::onReviewInfoRequested)
    }

    override fun requestReview() {
        mutableState.value = TRYING
        // Either check also stores the current time as last shown whenever it returns true, so the
        // gap restarts from this call.
        val isPastTimeGap = if (DeviceUtils.isProdRelease()) {
            shouldShowByDays()
        } else {
            shouldShowByMinutes()
        }
        mutableState.value = if (isPastTimeGap) SHOWING else NOT_SHOWING
    }

    override fun setReviewEnabled(enabled: Boolean) {
        mutableState.value = NOT_SHOWING
        // Only a disabled prompt increments the counter; at 5 closes the required gap grows from
        // 31 to 60 days, or from 2 to 10 minutes outside prod.
        if (!enabled) {
            spManager.apply {
                val numTimesClosed = spManager.getPrefInt(NUM_TIMES_CLOSED) + 1
                spManager.setPref(NUM_TIMES_CLOSED, numTimesClosed)
            }
        }
    }

    /**
     * Return true only if the days since the review was last shown are > X
     */
    private fun shouldShowByDays(): Boolean {
        var timeframeInDays = DEFAULT_TIME_TOLERANCE_DAYS.toLong()

        //If the user has already dismissed the review several times, wait longer
        val closedReviewsTracker = spManager.getPrefInt(NUM_TIMES_CLOSED)
        if (closedReviewsTracker >= CLOSED_REVIEW_TOLERANCE) {
            timeframeInDays = ADJUSTED_TIME_TOLERANCE_DAYS.toLong()
        }
        val persistedTimeString = spManager.getPersistedPrefValue(LAST_SHOWN_REVIEW_KEY)
        val currentInstant = Instant.now()
        val currentTimeMs = currentInstant.epochSecond
        // With no stored time this is treated as a first run: the prompt is allowed immediately
        // and the timestamp is saved.
        if (persistedTimeString.isNullOrEmpty()) {
            spManager.setPersistedPref(LAST_SHOWN_REVIEW_KEY, currentTimeMs.toString())
            return true
        } else {
            val timeDiff = currentTimeMs - persistedTimeString.toLong()
            // toDays truncates, so 31 days and 23 hours counts as 31, which is not greater than
            // 31; the prompt first returns on day 32.
            val daysDiff = TimeUnit.SECONDS.toDays(timeDiff)
            val shouldShowReviewPopup = daysDiff > timeframeInDays
            if (shouldShowReviewPopup) {
                spManager.setPersistedPref(LAST_SHOWN_REVIEW_KEY, currentTimeMs.toString())
                return true
            }
        }
        return false
    }

    /**
     * Return true only if the minutes since the review was last shown are > X
     */
    private fun shouldShowByMinutes(): Boolean {
        var timeframeInMs = DEFAULT_TIME_TOLERANCE_DEBUG.toLong()

        //If the user has already dismissed the review several times, wait longer
        val closedReviewsTracker = spManager.getPrefInt(NUM_TIMES_CLOSED)
        if (closedReviewsTracker >= CLOSED_REVIEW_TOLERANCE) {
            timeframeInMs = ADJUSTED_TIME_TOLERANCE_DEBUG.toLong()
        }
        val persistedTimeString = spManager.getPersistedPrefValue(LAST_SHOWN_REVIEW_KEY)
        val currentInstant = Instant.now()
        // The value is in epoch seconds, matching what shouldShowByDays stores under the same key.
        val currentTimeMs = currentInstant.epochSecond
        if (persistedTimeString.isNullOrEmpty()) {
            spManager.setPersistedPref(LAST_SHOWN_REVIEW_KEY, currentTimeMs.toString())
            return true
        } else {
            val timeDiffSec = currentTimeMs - persistedTimeString.toLong()
            val minutesDiff = TimeUnit.SECONDS.toMinutes(timeDiffSec)
            //Is past 1 hour - reset amount
            val HOUR = 60
            // Resetting here only affects later calls, because this call's tolerance was already
            // chosen from the old count.
            if (minutesDiff > HOUR) {
                spManager.apply { setPref(NUM_TIMES_CLOSED, 0) }
            }

            // For example, a last showing 3 minutes ago with fewer than 5 closes gives 3 > 2, so
            // the prompt shows; with 5 or more closes it needs more than 10.
            val shouldShowReviewPopup = minutesDiff > timeframeInMs
            if (shouldShowReviewPopup) {
                spManager.setPersistedPref(LAST_SHOWN_REVIEW_KEY, currentTimeMs.toString())
                return true
            }
        }
        return false
    }

    private fun onReviewInfoRequested(task: Task<ReviewInfo?>) {
        if (task.isSuccessful) {
            val reviewInfo = task.result!!
            launchReviewFlow(reviewManager, reviewInfo)
        } else {
            logger.info("InAppReview", "Error requesting App review?: ${task.exception?.message}")
            logger.error("InAppReview", "Error showing review dialog: ${task.exception?.message}")
            // A failed info request only logs and records the failure event, and the state flow is
            // left as it was.
            analyticsManager.logEvent(AppScreen.NATIVE_APP_REVIEW_POPUP, REVIEW_FAILED_EVENT)
        }
    }

    private fun launchReviewFlow(reviewManager: ReviewManager, reviewInfo: ReviewInfo) {
        reviewJob?.cancel()
        logger.info("InAppReview", "Attempting to show review dialog")
        // With no scope set, nothing launches and reviewJob becomes null; a missing activity
        // inside the coroutine likewise skips the dialog.
        reviewJob = scope.get()?.launch(AppDispatchers.main) {
            val activity = activityWrapper.activity
            activity?.let {
                val flow = reviewManager.launchReviewFlow(it, reviewInfo)
                // This listener fires whenever the flow completes, so the shown event is logged
                // without checking whether the task succeeded.
                flow.addOnCompleteListener {
                    logger.info("InAppReview", "Native review dialog closed")
                    analyticsManager.logEvent(AppScreen.NATIVE_APP_REVIEW_POPUP, REVIEW_SHOWN_EVENT)
                }
            }
        }
    }

    companion object {
        private const val NUM_TIMES_CLOSED = "NUM_TIMES_CLOSED"
        private const val LAST_SHOWN_REVIEW_KEY = "LAST_SHOWN_REVIEW_KEY"
        private const val DEFAULT_TIME_TOLERANCE_DAYS = 31 //31 days
        private const val DEFAULT_TIME_TOLERANCE_DEBUG = 2 //2 minutes outside prod releases
        private const val CLOSED_REVIEW_TOLERANCE = 5
        private const val ADJUSTED_TIME_TOLERANCE_DAYS = 60
        private const val ADJUSTED_TIME_TOLERANCE_DEBUG = DEFAULT_TIME_TOLERANCE_DEBUG*5 // 10 minutes
        private const val REVIEW_SHOWN_EVENT = "NativeReviewShown"
        private const val REVIEW_FAILED_EVENT = "NativeReviewFailed"
    }
}
