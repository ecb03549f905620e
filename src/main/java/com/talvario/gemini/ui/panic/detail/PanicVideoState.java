/*
 * States a panic video can be in, including two blocked states.
 */
package com.talvario.gemini.ui.panic.detail;

public enum PanicVideoState {
    IS_MINE,
    IS_OTHER,
    NONE,
    WAITING_FOR_BACKEND,
    BLOCKED_NO_VIDEO,
    BLOCKED_WIFI
}
