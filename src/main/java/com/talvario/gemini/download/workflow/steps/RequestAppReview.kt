/*
 * Asks the AppReviewController for an app review, as a workflow step that does nothing else.
 */
package com.talvario.gemini.download.workflow.steps

import com.talvario.gemini.review.AppReviewController

internal class RequestAppReview(
    private val inAppReview: AppReviewController
) : ETLStep {

    override suspend fun execute() {
        inAppReview.requestReview()
    }
}
