package com.talvario.gemini.ui.livepreview;

/**
 * DefaultLivePreviewConnection reports UNAVAILABLE and never moves to another value.
 */
public enum PreviewConnectionState {
    /** no credentials available */
    NO_CREDENTIALS,

    UNAVAILABLE,

    NOT_CONNECTED,

    /** trying to connect */
    CONNECTING,

    /** connected */
    CONNECTED
}
