package com.talvario.gemini.types.utils;

/**
 * Class that represents the playing status.
 */
public enum PlayingState {
    /**
     * Only three states, with no value for paused or stopped playback.
     */
    BUFFERING,
    PLAYING,
    ERROR
}
