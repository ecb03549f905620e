package com.talvario.gemini.data.model.entity;

/**
 * The video conversion request status.
 */
public enum VideoConvertRequestStatus {

    /**
     * No request
     */
    none,

    /**
     * Request failed
     */
    failed,

    /**
     * Request was made
     */
    requested,

    /**
     * Result is ready
     */
    ready
}
