package com.talvario.sdk.tuple;

/**
 * How a firmware update of a tag ended.
 */
public enum OtaResult {
    SUCCESS,
    /** The tag refused the image (CRC or CMAC check failed). */
    REJECTED,
    /** The update was aborted on purpose, as the server asked. */
    DELIBERATE_ABORT,
    /** A write to the tag failed or the tag stopped answering. */
    TRANSFER_FAILED,
    UNKNOWN
}
