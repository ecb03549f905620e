package com.talvario.gemini.review;

/**
 * Current review state.
 */
public enum ReviewPromptState {
    /**
     * Review prompt is not showing.
     */
    NOT_SHOWING,
    /**
     * We are trying to show the review prompt.
     */
    TRYING,
    /**
     * The review prompt is currently being displayed.
     */
    SHOWING,
}
