package com.talvario.gemini.review;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Interface for controlling app review.
 */
public interface AppReviewController {
    /**
     * Flow containing the state of the review prompt.
     */
    StateFlow getReviewState();

    /**
     * Reset the review system.
     */
    void resetReview();

    /**
     * Request a review.
     */
    void requestReview();

    /**
     * Turns review requests on or off.
     */
    void setReviewEnabled(boolean enabled);
}
