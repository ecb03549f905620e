package com.talvario.sdk.clog;

/**
 * Sizes used by the device log.
 */
final class CLogConstants {

    /** buffer for compressing log files */
    static final int BUFFER_SIZE = 8192;

    private CLogConstants() {
    }
}
