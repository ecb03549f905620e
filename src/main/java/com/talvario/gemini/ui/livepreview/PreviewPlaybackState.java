package com.talvario.gemini.ui.livepreview;

/**
 * Separate from PreviewConnectionState even though both define CONNECTING, CONNECTED and
 * UNAVAILABLE, so don't mix them.
 */
public enum PreviewPlaybackState {
    CONNECTING,

    CONNECTED,

    PLAYING,

    /** currently unavailable */
    UNAVAILABLE,

    /** unavailable, abort preview attempts */
    UNAVAILABLE_ABORT
}
