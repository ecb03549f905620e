/*
 * Static setters that write a review controller and a coroutine wrapper directly into the fields
 * of a VideoRequestFragment, with no null checks.
 */
package com.talvario.gemini.ui;

import com.talvario.gemini.review.AppReviewController;

import coroutine.CoroutineWrapper;

public abstract class VideoRequestFragmentMembersInjector {

    public static void injectReviewRepository(VideoRequestFragment instance, AppReviewController reviewController) {
        instance.appReview = reviewController;
    }

    /**
     * Writes the coroutineWrapper field, so a null argument leaves that field null.
     */
    public static void injectTracker(VideoRequestFragment instance, CoroutineWrapper coroutineWrapper) {
        instance.coroutineWrapper = coroutineWrapper;
    }
}
